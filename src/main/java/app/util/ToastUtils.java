/*
 * Shows short toasts, building a fresh Toast for each message from the caller's application
 * context.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.dorvalia.common.BasicApplication;

public class ToastUtils {
    public static Toast toast;
    public static int yOffset;
    public static Context appContext;

    public static void init(Context context) {
        if (null == context)
            throw new IllegalArgumentException("Context should not be null");
        if (null == toast) {
            toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            // Records the default vertical offset of the first toast created; later init calls
            // keep it.
            yOffset = toast.getYOffset();
        }
        appContext = context;
    }

    public static void show(Context context, String message) {
        // The first show runs init with the application instance, which only records the offset
        // and context; the toast shown is built anew below.
        if (null == toast) {
            init(BasicApplication.getInstance());
        }
        // Replacing the field does not cancel a toast that is still on screen.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
