/*
 * Asks for storage read and write permissions through Acp, with texts from string resources for
 * the rationale and denial prompts. Once the permissions are granted, it creates the export folder
 * ZFParm.PATH and the APic cache folder that CropActivity and NewPDialog work with. A denial does
 * nothing. getMeta reads the UMENG_CHANNEL manifest value for any Context.
 */
package com.calbetix.picpro.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calbetix.picpro.R;
import com.calbetix.picpro.bean.ZFParm;

import java.io.File;
import java.util.List;

public class ZPermission {

    /**
     * Returns right away; the folders are only created later, when Acp reports the grant.
     */
    public static void init(Activity activity){
        requestNewPermission(activity);

    }
    private static void requestNewPermission(final Context mActivity) {
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedMessage(mActivity.getString(R.string.permission_message_permission_failed))
                .setDeniedCloseBtn(mActivity.getString(R.string.permission_cancel))
                .setDeniedSettingBtn(mActivity.getString(R.string.permission_setting))
                .setRationalMessage(mActivity.getString(R.string.permission_message_permission_rationale))
                .setRationalBtn(mActivity.getString(R.string.permission_resume))
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                File file = new File(ZFParm.PATH);
                // mkdirs creates missing parent folders too, and its result is ignored, so a
                // folder that could not be created goes unreported.
                if (!file.exists()) {
                    Log.d("abcd","1111");
                    file.mkdirs();
                }
                Log.d("abcd","1111"+mActivity.getCacheDir().getPath());
                // This path is built the same way as in CropActivity and NewPDialog, so all three
                // refer to one folder.
                File file1 = new File(mActivity.getCacheDir().getPath()+"/APic");
                if (!file1.exists()) {
                    Log.d("abcd","1111");
                    file1.mkdirs();
                }

                Log.d("abcd","22222");
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        });
    }
    /**
     * Returns "" only when the package lookup throws. A missing key gives null, because
     * Bundle.getString returns null.
     */
    public static String getMeta(Context context){
        String channel="";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }




}
