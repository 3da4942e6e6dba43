/*
 * Receives the three outcomes of a dialog built by DialogBuilder.
 */
package app.dialog;

public interface DialogCallback {

    void onCancel();

    void onConfirm();

    void onDismiss();
}
