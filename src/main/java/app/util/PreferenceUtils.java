/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed putter
 * or getter from the runtime class of the value or default. Only String, Integer, Long, Float and
 * Boolean are handled; other types write nothing and read back as null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvalia.common.BasicApplication;

public class PreferenceUtils {

    /**
     * Public and non-final, so reassigning it sends later reads and writes to another file.
     */
    public static String PREFS_NAME = "pet_sp";

    /**
     * 存储数据.
     */
    public static void putValue(String key, Object obj) {
        // A null value writes nothing and leaves any stored entry in place.
        if (obj == null) {
            return;
        }
        SharedPreferences.Editor sp = getPrefs().edit();
        // Dispatch uses the simple class name; a Double, for example, matches no branch and an
        // empty edit is applied.
        String name = obj.getClass().getSimpleName();
        if (name.equals("String")) {
            sp.putString(key, (String) obj);
        } else if (name.equals("Integer")) {
            sp.putInt(key, ((Integer) obj).intValue());
        } else if (name.equals("Long")) {
            sp.putLong(key, ((Long) obj).longValue());
        } else if (name.equals("Float")) {
            sp.putFloat(key, ((Float) obj).floatValue());
        } else if (name.equals("Boolean")) {
            sp.putBoolean(key, ((Boolean) obj).booleanValue());
        }
        applyEdit(sp);
    }

    public static void applyEdit(SharedPreferences.Editor sp) {
        try {
            // apply writes to disk asynchronously; commit is the synchronous fallback if apply
            // throws.
            sp.apply();
        } catch (Exception e) {
            sp.commit();
        }
    }

    /**
     * 读取数据.
     */
    public static Object getValue(String key, Object defaultObj) {
        // The default's class decides the type, so a null default cannot pick one and returns
        // null.
        if (defaultObj == null) {
            return null;
        }
        SharedPreferences sp = getPrefs();

        String name = defaultObj.getClass().getSimpleName();
        if (name.equals("String")) {
            // Reading a key stored under another type throws ClassCastException, for example
            // getInt on a key saved by putString.
            return sp.getString(key, (String) defaultObj);
        } else if (name.equals("Integer")) {
            return Integer.valueOf(sp.getInt(key, ((Integer) defaultObj).intValue()));
        } else if (name.equals("Long")) {
            return Long.valueOf(sp.getLong(key, ((Long) defaultObj).longValue()));
        } else if (name.equals("Float")) {
            return Float.valueOf(sp.getFloat(key, ((Float) defaultObj).floatValue()));
        } else if (name.equals("Boolean")) {
            return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObj).booleanValue()));
        }
        return null;
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // Fetched through the application instance on each call; the platform returns the same
        // SharedPreferences object for the same name.
        return BasicApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
