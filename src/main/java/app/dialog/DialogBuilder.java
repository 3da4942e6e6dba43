/*
 * Collects a message, button labels, a cancelable flag and a callback through chained setters.
 * show() then builds and shows a platform AlertDialog in one call. The buttons route to onConfirm
 * or onCancel, and every way of closing the dialog ends in onDismiss.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogBuilder {

    private final Context context;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Defaults to true, so the back key closes the dialog unless this is turned off.
     */
    private boolean cancelable = true;
    private DialogCallback callback;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder message(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder confirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogBuilder cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder callback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The listeners read the callback field when they fire, so a later callback() call still
     * reaches a dialog that is already shown. The dialog is returned already showing, so callers
     * can dismiss it themselves.
     */
    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (callback != null) callback.onConfirm();
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    if (callback != null) callback.onCancel();
                })
                .setOnDismissListener(d -> {
                    if (callback != null) callback.onDismiss();
                })
                .create();
        dialog.show();
        return dialog;
    }
}
