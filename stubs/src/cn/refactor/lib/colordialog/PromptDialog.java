package cn.refactor.lib.colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Replacement for the colordialog library's PromptDialog (not served): an alert with a title,
 * a text and one button; the type picks its icon (2 wrong, 4 warning, others info).
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog setDialogType(int type) {
        // Only the icon reflects the type here, with 2 and 4 sharing one, where the library draws
        // its own colored layout per type.
        setIcon(type == 2 || type == 4 ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        setTitle(title);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        setMessage(content);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        setButton(BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
