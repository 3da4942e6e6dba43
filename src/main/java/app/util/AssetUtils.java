/*
 * Lists the entry names directly under an asset folder, returning an empty list instead of null
 * when the folder yields nothing or reading fails.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssetUtils {
    public static List<String> listAssets(Context context, String path) {
        AssetManager am = context.getAssets();

        try {
            String[] files = am.list(path);
            // A null array from list becomes a new empty list, so every path returns a list the
            // caller can iterate.
            if (files != null) {
                // Copying into an ArrayList gives a resizable list, which Arrays.asList alone
                // would not.
                List<String> result = new ArrayList<String>();
                result.addAll(Arrays.asList(files));
                return result;
            } else {
                return new ArrayList<String>();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
