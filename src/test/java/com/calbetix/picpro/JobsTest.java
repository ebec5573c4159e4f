/*
 * Robolectric tests that walk the picture flow on real activities. They cover the start list and
 * picker, the preview buttons, rotating and saving in the crop screen, and the result screen with
 * its export dialog. Further tests check storage folders after a grant, Acp's denied path, and
 * order records with folder copying. Screens pass paths in the "file" extra, and each test reads
 * the intent a screen queued and launches the next screen itself. PayTest reuses launch, picture,
 * assertStarted and text.
 */
package com.calbetix.picpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbetix.picpro.bean.FileBean;
import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.bean.ZFParm;
import com.calbetix.picpro.permission.Acp;
import com.calbetix.picpro.permission.AcpListener;
import com.calbetix.picpro.permission.AcpOptions;
import com.calbetix.picpro.ui.CropActivity;
import com.calbetix.picpro.ui.ImagePreViewActivity;
import com.calbetix.picpro.util.CopyFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The running App; calling its onCreate again gives FileDao a fresh session.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startScreenPicksAPictureIntoThePreview() throws Exception {
        MainActivity main = launch(MainActivity.class, null, true);
        RecyclerView list = main.findViewById(R.id.rv_list);
        // Row 0 is the header, and titles[i] sits at row i + 1.
        assertEquals("请选择图片处理功能", text(list.getChildAt(0)));
        String[] titles = app.getResources().getStringArray(R.array.titles);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getChildAt(i + 1).findViewById(R.id.tv_title)));
        }
        // Row 2 holds titles[1], so the click leaves ZFParm.ZPOS at 1 and queues the picker
        // intent.
        list.getChildAt(2).performClick();
        assertEquals(1, ZFParm.ZPOS);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A real 30x20 PNG, so both the copied bytes and the decoded size can be checked.
        File png = picture(new File(app.getFilesDir(), "picked.png"), 30, 20, Bitmap.CompressFormat.PNG);
        // Delivers the picked file's URI to onActivityResult under the request code of the queued
        // picker intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreViewActivity.class.getName(), preview.getComponent().getClassName());
        File copy = new File(preview.getStringExtra("file"));
        // The copy must be in the cache directory and match the picked bytes exactly.
        assertEquals(app.getCacheDir(), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
        // Storage isn't granted here; the preview decodes the copy at its own 30x20 size.
        assertBitmap(launch(ImagePreViewActivity.class, copy, false).findViewById(R.id.iv_1), 30, 20);
    }

    @Test
    public void previewControls() throws Exception {
        // A small JPEG whose path each button must pass on unchanged.
        File file = picture(new File(app.getCacheDir(), "p.jpg"), 30, 20, Bitmap.CompressFormat.JPEG);
        ImagePreViewActivity preview = launch(ImagePreViewActivity.class, file, false);
        preview.findViewById(R.id.goocr).performClick();
        assertStarted(preview, CropActivity.class, file.getPath());
        // go_x queues ResultActivity with the same path, and afterwards the preview is finishing.
        preview.findViewById(R.id.go_x).performClick();
        assertStarted(preview, ResultActivity.class, file.getPath());
        assertTrue(preview.isFinishing());
        // A new preview, because the first one is already finishing.
        preview = launch(ImagePreViewActivity.class, file, false);
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
        // A 4000x3000 photo is shown as a 666x500 bitmap on both screens, a smaller decode than
        // the file.
        File photo = picture(new File(app.getCacheDir(), "photo.jpg"), 4000, 3000, Bitmap.CompressFormat.JPEG);
        assertBitmap(launch(ImagePreViewActivity.class, photo, false).findViewById(R.id.iv_1), 666, 500);
        assertBitmap(launch(ResultActivity.class, photo, false).findViewById(R.id.iv_1), 666, 500);
    }

    @Test
    public void cropRotatesAndSavesIntoTheResult() throws Exception {
        // 40x20 makes each quarter turn show as swapped sides.
        File file = picture(new File(app.getCacheDir(), "doc.jpg"), 40, 20, Bitmap.CompressFormat.JPEG);
        CropActivity crop = launch(CropActivity.class, file, true);
        ImageView view = crop.findViewById(R.id.iv_crop);
        assertBitmap(view, 40, 20);
        // btn_xuanyou turns 40x20 into 20x40, and btn_xuanzuo then turns it back to 40x20.
        crop.findViewById(R.id.btn_xuanyou).performClick();
        assertBitmap(view, 20, 40);
        crop.findViewById(R.id.btn_xuanzuo).performClick();
        assertBitmap(view, 40, 20);
        // A second btn_xuanzuo leaves 20x40, and btn_ok saves it under its own name in
        // cacheDir/APic and passes it to ResultActivity.
        crop.findViewById(R.id.btn_xuanzuo).performClick();
        crop.findViewById(R.id.btn_ok).performClick();
        File saved = new File(app.getCacheDir(), "APic/doc.jpg");
        assertStarted(crop, ResultActivity.class, saved.getPath());
        ResultActivity result = launch(ResultActivity.class, saved, false);
        // The saved file is decoded from disk, so the rotation must be in the written picture.
        assertBitmap(result.findViewById(R.id.iv_1), 20, 40);
        result.findViewById(R.id.tv_export).performClick();
        // Export on the result screen shows the dialog holding btn_pay.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).isShown());

        crop.findViewById(R.id.iv_back).performClick();
        assertTrue(crop.isFinishing());
        // Back from crop finishes without setting a result, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void grantedPermissionsMakeTheFolders() {
        // Points the export folder into app storage, so the check doesn't depend on external
        // storage.
        ZFParm.PATH = new File(app.getFilesDir(), "APicture").getPath();
        launch(MainActivity.class, null, true);
        assertTrue(new File(ZFParm.PATH).isDirectory());
        // cacheDir/APic is where the crop screen saves.
        assertTrue(new File(app.getCacheDir(), "APic").isDirectory());
    }

    @Test
    public void deniedPermissionsShowTheDialog() {
        // Started with storage granted; only CAMERA goes through Acp here.
        MainActivity main = launch(MainActivity.class, null, true);
        final List<String> denied = new ArrayList<>();
        // No rationale texts are set; the next line expects the system request to be launched at
        // once.
        Acp.getInstance(main).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA)
                .setDeniedMessage("denied").setDeniedCloseBtn("close").setDeniedSettingBtn("settings").build(), new AcpListener() {
            @Override
            public void onGranted() {
                denied.add("granted");
            }

            @Override
            public void onDenied(List<String> permissions) {
                denied.addAll(permissions);
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // -1 is PERMISSION_DENIED; ComponentActivity hands it to the callback Acp registered,
        // which shows the denied dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("denied", shadowOf(dialog).getMessage().toString());
        assertEquals("close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Drops the intents queued while launching, so the next one read is the settings intent.
        shadowOf(main).clearNextStartedActivities();
        // Settings opens the app's details page without calling onDenied.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.calbetix.picpro", settings.getDataString());
        // Close reports the refusal, so the list ends as just CAMERA and holds no "granted" entry.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), denied);
    }

    @Test
    public void orderRecordsAreKept() throws Exception {
        // A record whose isPay is never set must read back as unpaid.
        FileBean bean = new FileBean();
        bean.setPath("/a.jpg");
        bean.setOrderid("xf_1");
        bean.setAmout("5");
        bean.setPaytype("ali");
        FileDao.insertFile(bean);
        app.onCreate(); // a new session, so that records are read from the database
        FileBean found = FileDao.queryOne("/a.jpg");
        assertEquals(Arrays.asList("xf_1", "5", "ali", false),
                Arrays.asList(found.orderid, found.amout, found.paytype, found.getIsPay()));
        // Changing the read bean and updating it by id must survive another session.
        found.setIsPay(true);
        FileDao.updateFile(found);
        app.onCreate();
        assertTrue(FileDao.queryOne("/a.jpg").getIsPay());
        // An unknown path gives null, not an exception.
        assertNull(FileDao.queryOne("/b.jpg"));
        assertEquals("/a.jpg", FileDao.queryAll().get(0).path);

        // from holds x.jpg, and to/sub doesn't exist yet, so copyFolder must create both levels.
        File from = new File(app.getFilesDir(), "from");
        picture(new File(from, "x.jpg"), 5, 5, Bitmap.CompressFormat.JPEG);
        File to = new File(app.getFilesDir(), "to/sub");
        assertTrue(CopyFileUtil.copyFolder(from.getPath(), to.getPath()));
        assertArrayEquals(Files.readAllBytes(new File(from, "x.jpg").toPath()), Files.readAllBytes(new File(to, "x.jpg").toPath()));
    }

    /**
     * Starts an activity through create, start and resume, optionally granting both storage
     * permissions first and passing file as the "file" extra, then runs queued main-thread work so
     * posted tasks have finished.
     */
    static <T extends Activity> T launch(Class<T> type, File file, boolean storage) {
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (file != null) {
            intent.putExtra("file", file.getPath());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Writes a single-colour picture of the given size and format at quality 90, creating parent
     * folders, and returns file for chaining.
     */
    static File picture(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /**
     * Compares the size as one "WxH" string, such as "30x20", so a failure shows both sides; the
     * view must hold a BitmapDrawable.
     */
    static void assertBitmap(ImageView view, int width, int height) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Pops the next intent the activity started and checks its target class and its "file" extra.
     */
    static void assertStarted(Activity from, Class<?> type, String file) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(file, intent.getStringExtra("file"));
    }

    /**
     * The view must be a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
