package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.info.AppInfo;

/**
 * 打开应用市场
 */
public class MarketUtils {

    public static void openAppMarket(Context context) {
        String packageName = AppInfo.getPackageName(context);
        openMarket(context, packageName);
    }

    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent gostoreIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (AppInfo.isMiui())
            gostoreIntent.setPackage("com.xiaomi.market");
        // NEW_TASK lets a non-Activity context start the activity.
        gostoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException if no installed app handles the URI.
        context.startActivity(gostoreIntent);
    }
}
