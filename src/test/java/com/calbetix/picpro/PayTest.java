/*
 * Robolectric tests of ordering and export. Paying from the result screen stores an unpaid order,
 * and a paid answer exports the whole cacheDir/APic folder to ZFParm.PATH. Other tests cover the
 * orders list and its look button, and list export asking an order server faked with
 * MockWebServer. Orders stay in FileDao between steps, and each click's effect is read from the
 * database, the export folder and the latest dialog.
 */
package com.calbetix.picpro;

import static com.calbetix.picpro.JobsTest.launch;
import static com.calbetix.picpro.JobsTest.picture;
import static com.calbetix.picpro.JobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calbetix.picpro.bean.FileBean;
import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.bean.ZFParm;
import com.calbetix.picpro.mon.AliB;
import com.calbetix.picpro.ui.OrderActivity;
import com.calbetix.picpro.util.SaveByteUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unpaidPayStoresTheOrder() throws Exception {
        // Placed in cacheDir/APic, the folder an export copies from.
        File file = picture(new File(app.getCacheDir(), "APic/u.jpg"), 8, 8, Bitmap.CompressFormat.JPEG);
        Dialog pay = openPayDialog(file);
        // The dialog shows 5, the amount later stored in the order.
        assertEquals("5", text(pay.findViewById(R.id.tv_amount2)));
        assertEquals("QQ:123456789", text(pay.findViewById(R.id.tv_lianxi)));
        View wx = pay.findViewById(R.id.cb_check_wx);
        // The wx option stays hidden until more_pay is clicked.
        assertFalse(wx.isShown());
        pay.findViewById(R.id.more_pay).performClick();
        assertTrue(wx.isShown());
        wx.performClick();
        // With no paid answer set up, paying stores the order as unpaid.
        pay.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FileBean order = FileDao.queryOne(file.getPath());
        // The id is xf_, then thirteen digits whose eleventh isn't 0, then _wx_official; the
        // message shows the id on failure.
        assertTrue(order.orderid, order.orderid.matches("xf_\\d{10}[1-9]\\d\\d_wx_official"));
        assertEquals("5 wx false", order.amout + " " + order.paytype + " " + order.getIsPay());
        // The latest dialog has closed while the pay dialog stays open, and nothing is exported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pay.isShowing());
        assertFalse(new File(ZFParm.PATH, "u.jpg").exists());
    }

    @Test
    public void paidPayExportsTheFolder() throws Exception {
        File file = picture(new File(app.getCacheDir(), "APic/a.jpg"), 8, 8, Bitmap.CompressFormat.JPEG);
        // A second file in the same folder shows that export copies the whole folder.
        File other = picture(new File(app.getCacheDir(), "APic/b.jpg"), 9, 9, Bitmap.CompressFormat.JPEG);
        // Makes payment answer paid for this test only; finally turns it back off for the other
        // tests.
        AliB.testAnswersPaid(true);
        try {
            Dialog pay = openPayDialog(file);
            pay.findViewById(R.id.btn_pay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(FileDao.queryOne(file.getPath()).getIsPay());
            // With the paid answer, the order is marked paid and the pay dialog closes.
            assertFalse(pay.isShowing());
        } finally {
            AliB.testAnswersPaid(false);
        }
        for (File f : new File[]{file, other}) {
            assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(ZFParm.PATH, f.getName()).toPath()));
        }
        assertExported();
    }

    @Test
    public void ordersListAndLook() throws Exception {
        // One paid and one unpaid record, inserted in this order.
        FileBean paid = order("o1.jpg", true);
        FileBean unpaid = order("o2.jpg", false);
        MainActivity main = launch(MainActivity.class, null, true);
        main.findViewById(R.id.tv_orders).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        OrderActivity orders = launch(OrderActivity.class, null, false);
        RecyclerView list = orders.findViewById(R.id.rv_order);
        // Each record becomes a row showing its order id, amount 5 and paid or unpaid label.
        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), paid.orderid, "已支付");
        assertRow(list.getChildAt(1), unpaid.orderid, "未支付");
        // look on the unpaid row opens ResultActivity with its path and finishes the list.
        list.getChildAt(1).findViewById(R.id.tv_look).performClick();
        JobsTest.assertStarted(orders, ResultActivity.class, unpaid.path);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void exportAsksTheOrderServer() throws Exception {
        final FileBean first = order("q1.jpg", false);
        FileBean second = order("q2.jpg", false);
        new File(ZFParm.PATH).mkdirs();
        final MockWebServer server = new MockWebServer();
        server.start();
        // Rewrites every request to plain http on the mock server and keeps the path, so the app's
        // calls land there.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                .build())).build());
        // Replies go out in order: 1 for the first export, 0 for the second.
        server.enqueue(new MockResponse().setBody("1"));
        server.enqueue(new MockResponse().setBody("0"));
        final RecyclerView list = launch(OrderActivity.class, null, false).findViewById(R.id.rv_order);

        list.getChildAt(0).findViewById(R.id.tv_export).performClick();
        // Waits up to 5 s for the request, which runs off the test thread.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/YOUR_APP_KEY/queryorder", request.getPath());
        String body = request.getBody().readUtf8();
        // The form body carries the order id and an androidid field.
        assertTrue(body, body.contains("orderid=" + first.orderid) && body.contains("androidid="));
        // Reply 1 marks the order paid, relabels its row and exports the file.
        waitFor(() -> FileDao.queryOne(first.path).getIsPay());
        assertEquals("已支付", text(list.getChildAt(0).findViewById(R.id.tv_type)));
        assertTrue(new File(ZFParm.PATH, "q1.jpg").exists());
        assertExported();

        list.getChildAt(1).findViewById(R.id.tv_export).performClick();
        // Reply 0 opens the pay dialog instead and leaves the order unpaid and unexported.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null);
        assertFalse(FileDao.queryOne(second.path).getIsPay());
        assertFalse(new File(ZFParm.PATH, "q2.jpg").exists());

        // commit writes at once, so the next click reads isFree as 1.
        app.getSharedPreferences(SaveByteUtil.NAME, 0).edit().putString("isFree", "1").commit();
        list.getChildAt(1).findViewById(R.id.tv_export).performClick();
        assertTrue(new File(ZFParm.PATH, "q2.jpg").exists());
        // Still two requests, so with isFree at 1 the export skipped the server.
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    /**
     * Opens the result screen for file, taps export and returns the dialog that appeared.
     */
    private Dialog openPayDialog(File file) {
        launch(ResultActivity.class, file, false).findViewById(R.id.tv_export).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes an 8x8 picture into cacheDir/APic and stores an order for it with id xf_ plus the
     * name, amount 5 and no paytype.
     */
    private FileBean order(String name, boolean paid) throws Exception {
        FileBean bean = new FileBean();
        bean.setPath(picture(new File(app.getCacheDir(), "APic/" + name), 8, 8, Bitmap.CompressFormat.JPEG).getPath());
        bean.setOrderid("xf_" + name);
        bean.setAmout("5");
        bean.setIsPay(paid);
        FileDao.insertFile(bean);
        return bean;
    }

    /**
     * Joins the three texts with spaces, so one failure shows the whole row.
     */
    private static void assertRow(View row, String orderid, String state) {
        assertEquals(orderid + " 5 " + state, text(row.findViewById(R.id.tv_order)) + " "
                + text(row.findViewById(R.id.tv_order_amout)) + " " + text(row.findViewById(R.id.tv_type)));
    }

    /**
     * The latest dialog must be an AlertDialog titled as a finished export.
     */
    private static void assertExported() {
        assertEquals("导出成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    /**
     * Polls up to 250 times with 20 ms pauses, about 5 s, running main-looper work each round so
     * answers posted from the network thread take effect; the final check fails the test on
     * timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
