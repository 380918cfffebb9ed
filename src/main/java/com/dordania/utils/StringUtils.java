package com.dordania.utils;

import android.text.TextUtils;

import com.dordania.DordaNiaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：资源文字、空白判断、号码校验、数字角标和时长文字。
 */
public class StringUtils {

    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    private static final Pattern ALL_NUMBERS = Pattern.compile("^\\d+$");

    private StringUtils() {
    }

    /**
     * Reads a string resource through the application context, so it works outside activities.
     */
    public static String getString(int resId) {
        return DordaNiaApplication.dordaniaContext.getString(resId);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    /**
     * True only for a non-empty string of digits 0-9.
     */
    public static boolean checkStringAllNumbers(String str) {
        return str != null && ALL_NUMBERS.matcher(str).matches();
    }

    /**
     * Splits a comma-joined list such as "a,b," back into its items; empty items and a null or
     * empty input give no entries.
     */
    public static List<String> splitString(String str) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String item : str.split(",")) {
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * New-message badge: counts above 99 show as "99+".
     */
    public static String newMsgCount(int count) {
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    /**
     * A board's post total, shown like the other counters.
     */
    public static String newPostCount(int count) {
        return countStr(count);
    }

    /**
     * Counter text: below ten thousand the number itself, from there on in units of 万 with one
     * decimal, e.g. 12345 gives "1.2万" and 20000 gives "2万".
     */
    public static String countStr(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Splits a duration in seconds into one value and its unit: seconds below a minute, minutes
     * below an hour, hours from there on (whole units, rounded down).
     */
    public static TimeInfo convertTimeUtil(int seconds) {
        TimeInfo info = new TimeInfo();
        if (seconds < 60) {
            info.timeValue = seconds;
        } else if (seconds < 3600) {
            info.timeValue = seconds / 60;
            info.unit = "分钟";
        } else {
            info.timeValue = seconds / 3600;
            info.unit = "小时";
        }
        return info;
    }

    /**
     * A duration in seconds as text, e.g. 3725 gives "1小时2分5秒" and 65 gives "1分5秒"; leading
     * zero parts are left out.
     */
    public static String converSecond2Str(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            builder.append(minutes).append("分");
        }
        builder.append(secs).append("秒");
        return builder.toString();
    }
}
