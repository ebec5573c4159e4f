/*
 * request splits the options' permissions into granted and missing ones. It then picks one of
 * three paths: call onGranted at once, show the rationale dialog whose button calls ask, or call
 * ask directly. ask owns the launcher field for one request, and its callback unregisters that
 * launcher. The callback then calls onGranted or showDenied, and showDenied's close button is the
 * only route to onDenied.
 */
package com.calbetix.picpro.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions not yet granted through the activity's result registry,
 * with a rationale before asking where Android wants one, and a dialog on denial.
 */
public class Acp {
    /**
     * Counter shared by all instances that gives each registry key a new suffix (acp0, acp1, …),
     * so overlapping requests never share a callback.
     */
    private static int requests;
    private final ComponentActivity activity;
    private ActivityResultLauncher<String[]> launcher;

    private Acp(Context context) {
        // The context must be a ComponentActivity, or this cast throws ClassCastException.
        activity = (ComponentActivity) context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(final AcpOptions options, final AcpListener listener) {
        final List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : options.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One missing permission that wants a rationale is enough to show it; granted
                // permissions aren't asked about.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else if (rationale) {
            // Not cancelable, so the only way out is the button, which goes on to ask.
            new AlertDialog.Builder(activity).setMessage(options.rationalMessage).setCancelable(false)
                    .setPositiveButton(options.rationalBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(missing, options, listener);
                        }
                    }).show();
        } else {
            ask(missing, options, listener);
        }
    }

    private void ask(List<String> missing, final AcpOptions options, final AcpListener listener) {
        // This register overload isn't tied to a lifecycle: it can be called at any time, but the
        // entry stays until unregistered, hence the unregister in the callback.
        launcher = activity.getActivityResultRegistry().register("acp" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Freed first, so the key's entry leaves the registry after this single
                        // answer.
                        launcher.unregister();
                        final List<String> denied = new ArrayList<>();
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            if (!entry.getValue()) {
                                denied.add(entry.getKey());
                            }
                        }
                        if (denied.isEmpty()) {
                            listener.onGranted();
                        } else {
                            showDenied(options, listener, denied);
                        }
                    }
                });
        launcher.launch(missing.toArray(new String[0]));
    }

    private void showDenied(AcpOptions options, final AcpListener listener, final List<String> denied) {
        new AlertDialog.Builder(activity).setMessage(options.deniedMessage).setCancelable(false)
                .setNegativeButton(options.deniedCloseBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // denied holds only the refused permissions, not all that were asked.
                        listener.onDenied(denied);
                    }
                })
                .setPositiveButton(options.deniedSettingBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app; onDenied isn't called on
                        // this path, so the listener hears nothing until close is pressed.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }).show();
    }
}
