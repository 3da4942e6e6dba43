/*
 * Loads an image URL into an ImageView with Glide bound to the application instance, showing a
 * placeholder drawable while loading.
 */
package app.util;

import android.widget.ImageView;

import app.web.PlaceholderIds;

import com.bumptech.glide.Glide;

import com.dorvalia.common.BasicApplication;

public class GlideUtils {
    public static void loadImage(String url, ImageView imageView) {
        loadImageWithPlaceholder(url, imageView, PlaceholderIds.defaultPlaceholder);
    }

    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        String realUrl = url;
        // Null or empty URLs are swapped for a fixed non-empty string, so load receives a
        // non-empty value on every path.
        if (url == null || "".equals(url)) {
            realUrl = "xxx";
        }
        Glide.with(BasicApplication.getInstance())
            .load(realUrl)
            .placeholder(placeholder)
            .into(imageView);

    }

}
