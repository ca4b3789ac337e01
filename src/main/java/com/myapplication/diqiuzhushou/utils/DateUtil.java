/*
 * Formats epoch milliseconds as text with the China locale, either as a day only or as a day plus
 * a 24-hour minute, using a new formatter on each call.
 */
package com.myapplication.diqiuzhushou.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getStrMinute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
