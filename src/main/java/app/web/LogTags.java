/*
 * Builds a log tag once, at class load, from the app name plus "_TAG_".
 */
package app.web;

import com.dorvalia.common.BasicApplication;
import app.info.AppInfo;

public class LogTags {
    public static String logTag = AppInfo.getAppName(BasicApplication.getInstance()) + "_TAG_";
}
