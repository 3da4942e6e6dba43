/*
 * Date helpers built on SimpleDateFormat and Calendar: weekday names from a string-array resource,
 * formatting and parsing that return null on failure, whole-day differences, and three-way
 * comparison of date strings. Each call makes its own formatter, so no formatter is shared between
 * calls.
 */
package app.util;

import android.annotation.SuppressLint;

import app.web.LayoutIds;

import com.dorvalia.common.BasicApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String weekdayName(Date date) {
        String[] weekArray = BasicApplication.getInstance().getResources().getStringArray(LayoutIds.weekdayArrayId);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the index is 0..6 with Sunday
        // first; the resource array must list weekdays in that order and hold at least seven
        // entries.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        weekDay = weekDay < 0 ? 0 : weekDay;
        return weekArray[weekDay];
    }

    @SuppressLint("SimpleDateFormat")
    public static String today() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(new Date());
        } catch (Exception e) {
        }
        // Any exception yields null, so callers must check the result.
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static String format(Date date, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            return formatter.format(date);
        } catch (Exception e) {
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parse(String str, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            return formatter.parse(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 日期和星期
     */
    public static String formatWithWeekday(Date date, String format) {
        String weekday = weekdayName(date);
        // The appended space separates the date from the weekday; pattern "yyyy-MM-dd" becomes
        // "yyyy-MM-dd " and yields the date, a space, then the weekday name.
        String formats = format(date, format + " ");
        return formats + weekday;
    }

    public static double daysBetween(String date1, String date2) {
        Date d1 = parse(date1, "yyyy-MM-dd");
        Date d2 = parse(date2, "yyyy-MM-dd");
        return daysBetweenDates(d1, d2);
    }

    public static double daysBetweenDates(Date date1, Date date2) {
        // Rounding absorbs an hour lost or gained to a daylight-saving change: 47 hours / 24 =
        // 1.96 rounds to 2 days. The absolute value makes argument order irrelevant.
        return Math.abs(Math.round((date2.getTime() - date1.getTime()) / (3600 * 24 * 1000D)));
    }


    public static int compareDates(String date1Str, String date2Str) {
        return compareDatesWithFormat(date1Str, date2Str, "yyyy-MM-dd");
    }

    public static int compareDatesWithFormat(String date1Str, String date2Str, String format) {
        // If either string fails to parse, flag keeps this initial -1, the same value as date1
        // being earlier.
        int flag = -1;
        DateFormat df = new SimpleDateFormat(format);
        try {
            Date dt1 = df.parse(date1Str);
            Date dt2 = df.parse(date2Str);
            if (dt1.getTime() > dt2.getTime()) {
                flag = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                flag = -1;
            } else {
                flag = 0;
            }
            // DebugLog.log has an empty body, so this line produces no output.
            DebugLog.log("isDateOneBigger", "dt1:" + dt1.getTime() + " dt2:" + dt2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
