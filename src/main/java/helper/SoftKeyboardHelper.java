/*
 * Infers the soft keyboard's height from layout changes. The constructor registers the helper on
 * the root view's tree observer. Each global layout measures how much of the screen lies below the
 * visible frame, and the listener hears only when that height changes, as either a new height or a
 * hide.
 */
package helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int height);

        void onKeyboardHidden();
    }

    private final View rootView;
    private KeyboardListener listener;
    private int keyboardHeight;

    public SoftKeyboardHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Example: a 2000 px screen with the visible bottom at 1200 leaves 800, which is over 500,
        // so the keyboard is 800; a bottom of 1880 leaves 120, which counts as 0.
        int screenHeight = rootView.getRootView().getHeight();
        // less than a quarter of the screen covered is taken for the navigation bar, not a keyboard
        int height = screenHeight - visible.bottom > screenHeight / 4 ? screenHeight - visible.bottom : 0;
        // With no listener this returns before storing the height, so the first change after
        // setKeyboardListener is still reported.
        if (height == keyboardHeight || listener == null) return;
        keyboardHeight = height;
        if (height > 0) {
            listener.onKeyboardHeightChanged(height);
        } else {
            listener.onKeyboardHidden();
        }
    }
}
