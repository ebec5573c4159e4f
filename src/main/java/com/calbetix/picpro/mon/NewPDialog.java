/*
 * Shows the payment dialog for one file and runs the purchase. initUI builds the views, takes the
 * price from the stored "topamout" string and starts a 15-minute countdown. The pay button then
 * stores an order for filepath through FileDao, and pay() hands it to the ali or wx route picked
 * in the radio group. After a successful ali payment, dataUnlock marks the record paid, and
 * export() copies the cache folder to ZFParm.PATH, asks the media scanner to index each copied
 * file and shows a confirmation. orderType, orderId, amout and fileBean are shared between the
 * click handlers and the callbacks.
 */
package com.calbetix.picpro.mon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import cn.iwgang.countdownview.CountdownView;
import cn.refactor.lib.colordialog.PromptDialog;

import com.calbetix.picpro.R;
import com.calbetix.picpro.bean.FileBean;
import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.bean.ZFParm;
import com.calbetix.picpro.util.CopyFileUtil;
import com.calbetix.picpro.util.SaveByteUtil;
import com.maning.mndialoglibrary.MProgressDialog;

import java.io.File;

public class NewPDialog {
    private Dialog mDialog;
    /**
     * Set again by getOrderId on every pay click, so a retried payment gets a fresh id.
     */
    private String orderId = "";
    private String orderType;
    private int payType = 2;
    private AppCompatRadioButton appCompatRadioButton;

    ImageView iv_back;
    private Button btn_pay;

    int viptype=0;

    private AlertDialog progressDialog;


    /**
     * The price that is shown and charged. It is copied from ipaytopamout in initUI and turned
     * into text for both the FileBean and the payment call.
     */
    int amout;
    int ipayallpamout;
    int ipaytopamout;

    int ipayallpamout30;
    int ipaytopamout30;
    int ipayallpamout365;
    int ipaytopamout365;

    TextView tv_lianxi;
    /**
     * The same cache subfolder that CropActivity saves cropped images into; export() copies its
     * contents out.
     */
    String path;

    private Activity activity;
    TextView more_pay;
    RadioGroup myRadioGroup;
    TextView tv_tip,tv_topname;
    MProgressDialog mMProgressDialog;
    FileBean fileBean;
    String filepath;
    /**
     * Constructing the dialog also shows it, because initUI ends with mDialog.show().
     */
    public NewPDialog(Activity activity,String filepath) {

        this.filepath = filepath;
        this.activity=activity;
        path = this.activity.getCacheDir().getPath()+"/APic";
        initUI();
    }
    public void initUI() {
        mDialog = new Dialog(activity, R.style.custom_dialog);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_newpay_layout);
        mMProgressDialog = new MProgressDialog.Builder(activity)
                .isCanceledOnTouchOutside(false) //点击空白处是否消失
                .build();
        // This is the route pay() takes unless the radio group reports a change before the pay
        // button is pressed.
        orderType="ali";

        // If the stored value is not a whole number, Integer.valueOf throws NumberFormatException
        // and the dialog is never shown.
        ipaytopamout = Integer.valueOf(SaveByteUtil.readString(activity,"topamout","5"));
        amout = ipaytopamout;
        btn_pay = mDialog.findViewById(R.id.btn_pay);
        ((TextView)mDialog.findViewById(R.id.tv_amount2)).setText(amout+"");
        tv_topname=mDialog.findViewById(R.id.tv_topname);
        more_pay=mDialog.findViewById(R.id.more_pay);
        appCompatRadioButton= mDialog.findViewById(R.id.cb_check_wx);
        iv_back=mDialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        tv_lianxi= mDialog.findViewById(R.id.tv_lianxi);
        String contaxt = SaveByteUtil.readString(activity,"contaxt","QQ:123456789");
        tv_lianxi.setText(contaxt);
        more_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wx radio button only becomes visible after this link is tapped.
                appCompatRadioButton.setVisibility(View.VISIBLE);
            }
        });
        myRadioGroup=mDialog.findViewById(R.id.myRadioGroup);
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only these two button ids change orderType; any other checked id keeps the
                // previous value.
                if(radioGroup.getCheckedRadioButtonId() == R.id.cb_check_wx){
                    orderType = "wx";
                }else if (radioGroup.getCheckedRadioButtonId() == R.id.cb_check_ali){
                    orderType = "ali";
                }
            }
        });
        CountdownView mCvCountdownView = mDialog.findViewById(R.id.countdownView);
        // 15 × 60 × 1000 = 900000 ms, which is 15 minutes. Nothing here reacts when the countdown
        // ends.
        mCvCountdownView.start(15*60*1000);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spinner stays up until one of the payment callbacks in pay() dismisses it.
                mMProgressDialog.show();
                orderId = getOrderId(orderType);
                // There is one record per file path. A path that is already stored gets its
                // amount, order id and pay type overwritten, so only the latest attempt is kept.
                fileBean= FileDao.queryOne(filepath);
                if(fileBean==null){
                    fileBean = new FileBean();
                    fileBean.setAmout(amout+"");
                    fileBean.setOrderid(orderId);
                    fileBean.setPaytype(orderType);
                    fileBean.setPath(filepath);
                    FileDao.insertFile(fileBean);
                }else{
                    fileBean.setAmout(amout+"");
                    fileBean.setOrderid(orderId);
                    fileBean.setPaytype(orderType);
                    FileDao.updateFile(fileBean);
                }
                pay();
            }
        });

        mDialog.show();
    }
    public void pay(){
        if(orderType.equals("ali")){
            // On ali success the spinner closes, the record is unlocked and exported, and the
            // dialog closes. Both routes receive the device id, the order id, the amount and
            // viptype as strings.
            new AliB(activity, new OnAliListener() {
                @Override
                public void onFaile() {
                    mMProgressDialog.dismiss();
                }

                @Override
                public void onSuccess() {
                    mMProgressDialog.dismiss();
                    dataUnlock();
                    dialogClose();
                }
            }).pay(getAndroidId(activity), orderId, "0", amout+"", "", viptype+"");
        }else{
            new BWxB(activity, new OnBwxListener() {
                @Override
                public void onFaile() {
                    mMProgressDialog.dismiss();
                }

                @Override
                public void onSuccess() {
                    mMProgressDialog.dismiss();
                }
            }).pay2(getAndroidId(activity), orderId, "0", amout+"", "",viptype+"");
        }
    }
    public void dialogClose(){
        if(mDialog!=null){
            mDialog.dismiss();
        }
    }
    private String getOrderId(String type){
        // Math.random() lies in [0,1), so (x·9+1)·100 lies in [100,1000) and r is a three-digit
        // number. For example, 0.5 gives 5.5·100 = 550.
        int r = (int) ((Math.random() * 9 + 1) * 100);
        // The time in seconds and r are joined with no separator. For example, seconds 1000, r 550
        // and type ali give "xf_1000550_ali_" followed by the channel.
        return "xf_" + String.valueOf(System.currentTimeMillis()/1000) + "" + r+"_"+type+"_"+getMeta();
    }
    /**
     * Returns "" only when the package lookup throws. A missing UMENG_CHANNEL key makes
     * Bundle.getString return null, which getOrderId writes out as "null".
     */
    public String getMeta(){
        String channel="";
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
    /**
     * Relies on fileBean having been loaded or created by the pay click before the payment
     * succeeded.
     */
    private void dataUnlock(){
            fileBean.setIsPay(true);
            FileDao.updateFile(fileBean);
            export();
    }
    private String getAndroidId(Context mContext){
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When the secure setting has no value, this retries the same key name in Settings.System.
        androidId = androidId == null ? Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) : androidId;
        // Concatenating with "" turns a null result into the text "null", so this method never
        // returns null.
        androidId = ""+ androidId;
        return androidId;
    }
    public void export(){
        // The copy has to run first so that listFiles below sees the newly exported files.
        CopyFileUtil.copyFolder(path, ZFParm.PATH);
        try{
            File filea=new File(ZFParm.PATH);
            // listFiles returns null when ZFParm.PATH is missing or is not a directory; the null
            // check then skips scanning.
            File[] files = filea.listFiles();

            if(null != files){
                for (File file:files) {
                    // One scan broadcast is sent for each top-level entry. The contents of
                    // subfolders are not listed individually.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath()));
                    activity.sendBroadcast(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The confirmation is shown even when the copy or the scan step failed, because exceptions
        // above are only logged.
        new PromptDialog(activity)
                .setDialogType(3)
                .setAnimationEnable(true)
                .setTitleText("导出成功")
                .setContentText("查看路径1:图库-相册-其他相册"+'\n'+"查看路径2:文件管理-内存存储-APicture文件夹")
                .setPositiveListener("确认", new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
