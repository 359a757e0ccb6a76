/*
 * Turns a past moment into a relative "time ago" label. The public entry points take epoch seconds
 * (as a string or a long) or a "yyyy-MM-dd HH:mm:ss" string, and each subtracts it from the
 * current clock to get elapsed milliseconds. getDifference then removes whole years (365 days),
 * months (30 days), days, hours and minutes in turn. It reports only the largest nonzero unit,
 * adding a suffix from the application's string resources. parseSecondsToMMSSByMs separately
 * formats a millisecond value as minutes and seconds.
 */
package com.talrivan.newaction.utils;

import android.content.Context;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.R;
import com.talrivan.newaction.commons.tools.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateTimeUtil {
    // 毫秒化秒
    private static final long secondLevelValue = 1000;
    //毫秒转分钟
    private static final long minuteLevelValue = 60 * secondLevelValue;
    //小时
    private static final long hourLevelValue = 60 * minuteLevelValue;
    //天
    private static final long dayLevelValue = 24 * hourLevelValue;
    //月
    private static final long monthLevelValue = 30 * dayLevelValue;
    //年
    private static final long yearLevelValue = 365 * dayLevelValue;

    /**
     * 获取根据传入秒数的最近可转化的时间
     */
    public static String getLatestTime(String secondTime) {
        // The input is seconds since the epoch, so it is scaled by 1000 to match
        // currentTimeMillis; a null or non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        long currentTime = Long.parseLong(secondTime);
        long difference = System.currentTimeMillis() - (currentTime * 1000);
        return getDifference(difference);
    }

    /**
     * 根据日期字符串获取最近的时间
     */
    public static String getLatestTimeByTimeStr(String timeStr){
        if(StringUtils.isEmpty(timeStr)){
            return  "时间格式异常";
        }
        // The pattern has no zone or locale, so the text is read in the device's default time
        // zone; a parse failure falls through to the same error text as an empty input.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStr);
            return  getDifference(System.currentTimeMillis() - date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "时间格式异常";
    }

    /**
     * 返回最近可转化的时间描述
     */
    public static String getLatestTime(long timeInMills) {
        long difference = System.currentTimeMillis() - timeInMills * 1000;
        return getDifference(difference);
    }

    /**
     * 根据毫秒差值取出最接近的时间描述
     */
    private static String getDifference(long difference) {
        // The application context is needed only to look up the localized suffix strings.
        Context context = ActionApplication.getInstance().context;
        int year = getYear(difference);
        // Each unit's share is subtracted before the next division, so every count covers just the
        // remainder; e.g. 400 days gives year=1, leaving 35 days, then month=1, leaving 5 days,
        // then day=5, and the label is "1" plus years_ago.
        difference -= year * yearLevelValue;
        int month = getMonth(difference);
        difference -= month * monthLevelValue;
        int day = getDay(difference);
        difference -= day * dayLevelValue;
        int hour = getHour(difference);
        difference -= hour * hourLevelValue;
        int minute = getMinute(difference);
        difference -= minute * minuteLevelValue;
        int second = getSecond(difference);
        // Checks run from the largest unit down and return on the first positive one; a future
        // moment gives a negative difference, so no count is positive and the result is
        // current_ago.
        if (year > 0) {
            return year + context.getString(R.string.years_ago);
        }
        if (month > 0) {
            return month + context.getString(R.string.months_ago);
        }
        if (day > 0) {
            return day + context.getString(R.string.days_ago);
        }
        if (hour > 0) {
            return hour + context.getString(R.string.hours_ago);
        }
        if (minute > 0) {
            return minute + context.getString(R.string.minutes_ago);
        }
        if (second > 0) {
            return context.getString(R.string.current_ago);
        }
        return context.getString(R.string.current_ago);
    }

    public static int getYear(long difference) {
        return (int) (difference / yearLevelValue);
    }

    public static int getMonth(long difference) {
        return (int) (difference / monthLevelValue);
    }

    public static int getDay(long difference) {
        // The divisor equals dayLevelValue; 86,400,000 still fits in int arithmetic.
        return (int) (difference / (24 * 60 * 60 * 1000));
    }

    public static int getHour(long difference) {
        return (int) (difference / (60 * 60 * 1000));
    }

    public static int getMinute(long difference) {
        return (int) (difference / (60 * 1000));
    }

    public static int getSecond(long difference) {
        return (int) (difference / 1000);
    }

    /**
     * The value becomes a Date, and only its minute and second fields are printed, so whole hours
     * drop out: 3,661,000 ms is 1 h 1 min 1 s and prints "01:01".
     */
    public static String parseSecondsToMMSSByMs(long  value) {
        if (value <= 0) {
            return "00:00";
        }
        Date date = new Date(value);
        String style = "mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(style);
        return format.format(date);
    }

    /****
     * 将秒转换成指定格式的时间
     */
    public static String getCommentTimeStr(long secondTime) {
        long currentTime = System.currentTimeMillis();
        // Same computation as getLatestTime(long): seconds are scaled to milliseconds before
        // taking the difference from now.
        long value = currentTime - secondTime*1000;
        return getDifference(value);
    }
}
