/*
 * Shows confirm dialogs through DialogBuilder and manages an app-wide loading spinner held in one
 * static field, so only the latest spinner is tracked. showLoading replaces any spinner still
 * showing, and dismissProgress hides it.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;

import app.dialog.DialogBuilder;
import app.dialog.DialogCallback;

public class DialogUtils {
    public static ProgressDialog progressDialog;

    public static void dismissProgress() {
        // Any exception from isShowing or dismiss is swallowed, so callers need no error handling.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public static void showConfirm(Context context, String message, DialogCallback callback) {
        // Fixed confirm and cancel labels, with the dialog cancelable.
        showDialog(context, "确定", "取消", message, true, callback);
    }


    public static void showDialog(Context context, String okText, String cancelText, String message,
                                  boolean cancelable, DialogCallback callback) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.message(message)
                .confirmText(okText)
                .cancelable(cancelable)
                .cancelText(cancelText)
                .callback(callback);
        builder.show();
    }


    public static void showLoading(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }
        // The static field keeps this dialog, and so the Context passed in, until the next
        // showLoading.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加载数据中......");
        progressDialog.setIndeterminate(false);
        // Touches outside do not close the spinner; the back key still can, because setCancelable
        // is left at its default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

}
