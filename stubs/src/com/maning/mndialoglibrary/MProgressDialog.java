package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Replacement for MNProgressHUD's MProgressDialog (not served): a dialog with a spinning progress bar.
 */
public class MProgressDialog {
    private final Dialog dialog;

    private MProgressDialog(Context context, boolean canceledOnTouchOutside) {
        dialog = new Dialog(context);
        // A bare ProgressBar with no message or styling, where the library's dialog draws its own
        // styled layout.
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MProgressDialog build() {
            return new MProgressDialog(context, canceledOnTouchOutside);
        }
    }
}
