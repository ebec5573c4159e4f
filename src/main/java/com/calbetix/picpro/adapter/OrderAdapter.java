/*
 * Shows a list of FileBean orders, each with its order id, amount, a paid or unpaid label and a
 * thumbnail of its image file, and handles each row's export and view buttons. Export first checks
 * the isFree preference. When it reads "0", isPaid queries a remote endpoint; only a reply of
 * exactly "1" marks the bean paid, saves it through FileDao and runs export, and any other result
 * opens a NewPDialog for the image. export copies the image into ZFParm.PATH, asks the media
 * scanner to index the copy and shows a success dialog; the context must be an Activity because
 * the click handlers cast it to one.
 */
package com.calbetix.picpro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.lib.colordialog.PromptDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calbetix.picpro.R;
import com.calbetix.picpro.ResultActivity;
import com.calbetix.picpro.bean.FileBean;
import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.bean.ZFParm;
import com.calbetix.picpro.callback.OnListener;
import com.calbetix.picpro.mon.NewPDialog;
import com.calbetix.picpro.util.CopyFileUtil;
import com.calbetix.picpro.util.SaveByteUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    private Context context;
    String path;
    ArrayList<FileBean> orders;
    private OrderAdapter.OnItemClickListener mOnItemClickListener;

    public OrderAdapter(Context context, ArrayList<FileBean> orders) {
        this.context = context;
        path = context.getCacheDir().getPath() + "/APic";
        this.orders = orders;
    }

    public void setOnItemClickListener(OrderAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_view, parent, false), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each bind overwrites the shared static ZFParm.ZPOS, so after scrolling it holds the last
        // row bound rather than a clicked one.
        ZFParm.ZPOS = position;
        holder.tv_order.setText(orders.get(position).orderid);
        holder.tv_order_amout.setText(orders.get(position).amout);
        // The status label is set on every bind, so a recycled holder never keeps the previous
        // order's text.
        if (orders.get(position).getIsPay()) {
            holder.tv_type.setText("已支付");
        } else {
            holder.tv_type.setText("未支付");
        }
        // When isFree reads "1" the pay area is hidden with INVISIBLE, which keeps its space in
        // the row.
        if (SaveByteUtil.readString(context, "isFree", "0").equals("1")) {
            holder.ll_pay.setVisibility(View.INVISIBLE);
        }
        Glide.with(context)
                .load(orders.get(position).path)
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(holder.iv_1);
        holder.tv_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The preference defaults to "0" when absent, so the paid check runs unless the
                // free flag was stored as "1".
                if (SaveByteUtil.readString(context, "isFree", "0").equals("0")) {
                    isPaid(orders.get(position), new OnListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The label is updated directly on the holder so the row shows paid
                            // even though the list is not rebound.
                            holder.tv_type.setText("已支付");
                            export(orders.get(position).path);
                        }

                        @Override
                        public void onFail(String reason) {
                            // The dialog is built with this row's image path and its reference is
                            // not kept.
                            NewPDialog dialog = new NewPDialog((Activity) context, orders.get(position).path);
                        }
                    });
                } else {
                    export(orders.get(position).path);
                }

            }
        });
        holder.tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the viewer for this row's file and finishes the hosting activity, so going
                // back does not return to this list.
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("file", orders.get(position).path);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();

    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_1;
        TextView tv_order;
        TextView tv_pay_stype;
        TextView tv_type;
        TextView tv_name;
        TextView tv_export;
        TextView tv_look;
        LinearLayout rl_item;
        TextView tv_order_amout;
        LinearLayout ll_pay;

        public MyViewHolder(final View itemView, final OrderAdapter.OnItemClickListener onClickListener) {
            super(itemView);
            iv_1 = itemView.findViewById(R.id.iv_1);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_pay_stype = itemView.findViewById(R.id.tv_pay_stype);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_order_amout = itemView.findViewById(R.id.tv_order_amout);
            tv_export = itemView.findViewById(R.id.tv_export);
            tv_look = itemView.findViewById(R.id.tv_look);
            ll_pay = itemView.findViewById(R.id.ll_pay);

        }
    }

    public String getFileNameWithSuffix(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) return "";
        // Takes the text after the last slash: "/a/b/c.png" gives "c.png", while "c.png" with no
        // slash and "/a/" both give an empty name.
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1);
        } else {
            return "";
        }
    }

    public void export(String path) {
        String filename = getFileNameWithSuffix(path);
        // The copy keeps the source file name, so exporting the same file twice targets the same
        // destination.
        CopyFileUtil.copyFile(path, ZFParm.PATH + "/" + filename);
        // The scan broadcast uses a file URI so the gallery picks up the new copy.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + ZFParm.PATH + "/" + filename)));
        // The success dialog tells the user where the exported copy can be viewed.
        new PromptDialog(context)
                .setDialogType(3)
                .setAnimationEnable(true)
                .setTitleText("导出成功")
                .setContentText("查看路径1:图库-相册-其他相册\n查看路径2:文件管理-内存存储-APicture文件夹")
                .setPositiveListener("确认", new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    // Asks the server whether the order has been paid; "1" means paid
    public void isPaid(final FileBean fileBean, final OnListener onListener) {
        // The device's Android ID together with the order id identifies the order to the server.
        Map<String, String> params = new HashMap<>();
        params.put("androidid", getAndroidId(context));
        params.put("orderid", fileBean.getOrderid());
        OkHttpUtils.post().params(params).url("https://javacloud.bmob.cn/YOUR_APP_KEY/queryorder").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are treated like an unpaid answer, so the caller opens the pay
                // dialog in either case.
                onListener.onFail("0");

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("HttpLog", "response:" + response);
                // The body must equal "1" exactly; whitespace or any other text counts as unpaid.
                if (response.equals("1")) {
                    fileBean.setIsPay(true);
                    // Persisting the flag lets later binds of this order show the paid label.
                    FileDao.updateFile(fileBean);
                    onListener.onSuccess("1");
                } else {
                    onListener.onFail("0");
                }
            }
        });
    }

    private String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.System is tried when the secure lookup returns null, and concatenating with ""
        // turns a result that is still null into the text "null".
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return "" + androidId;
    }
}
