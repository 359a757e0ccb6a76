/*
 * Turns a past moment into a relative label such as a count plus a "days ago" string resource.
 * Unix seconds (as a string or a long), a "yyyy-MM-dd HH:mm:ss" string, or a comment timestamp
 * each become elapsed milliseconds since now and go through getDifference. That method reports
 * only the largest non-zero unit, using fixed 30-day months and 365-day years, and reads its
 * strings through the application singleton's context. A separate helper formats milliseconds as
 * minutes and seconds.
 */
package com.talrivan.action.utils;

import android.content.Context;

import com.talrivan.action.R;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.commons.tools.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    /**
     * All unit sizes are in milliseconds; month and year are fixed lengths, not calendar ones.
     */
    private static final long secondLevelValue=(long)1000;
    private static final long minuteLevelValue=60*secondLevelValue;
    private static final long hourLevelValue=60*minuteLevelValue;
    private static final long dayLevelValue=24*hourLevelValue;
    private static final long monthLevelValue=30*dayLevelValue;
    private static final long yearLevelValue=365*dayLevelValue;

    /**
     * 获取时间
     *
     * @param SecondevelValue
     */
    public static String getLatestTime(String SecondevelValue) {
        // The string must hold whole Unix seconds; parseLong throws NumberFormatException on
        // anything else.
        long levelValue=Long.parseLong(SecondevelValue);
        long differenceValue= System.currentTimeMillis()-(levelValue*1000);
       return getDifference(differenceValue);
    }
    /**
     * 获取时间
     *
     * @param levelValue
     */
    public static String getLatestTimeByTimeStr(String levelValue) {
        //HH表示24小时，hh表示12小时。毫秒是SSS
        if (StringUtils.isEmpty(levelValue)) {
            return "时间格式异常";
        }
        try {
            // SimpleDateFormat parses in the device's default time zone, so the same string gives
            // different instants on devices set to different zones.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long differenceValue = System.currentTimeMillis() - formatter.parse(levelValue).getTime();
            return getDifference(differenceValue);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns the same fixed string as empty input.
            return "时间格式异常";
        }
    }

    public static String getLatestTime(long tampValue) {
        long differenceValue= System.currentTimeMillis()-(tampValue*1000);
        return getDifference(differenceValue);
    }

    /**
     * Example: 90,061,000 ms gives year 0 and month 0, then day 1 leaves 3,661,000 ms, which is 1
     * hour, 1 minute and 1 second. Only the day is used, so the result is "1" plus the days_ago
     * string.
     */
    private static String getDifference(long differenceValue) {
        Context context=SampleApplicationLike.getInstannce().context;
        int year=getYear(differenceValue);
        // Each step removes its whole units so the next unit sees only the remainder. For example,
        // 400 days gives 1 year, then 35 days gives 1 month, and the label is the year.
        differenceValue=differenceValue-(year*yearLevelValue);
        int month=getMonth(differenceValue);
        differenceValue=differenceValue-(month*monthLevelValue);
        int day=getDay(differenceValue);
        differenceValue=differenceValue-(day*dayLevelValue);
        int hour=getHour(differenceValue);
        differenceValue=differenceValue-(hour*hourLevelValue);
        int minute=getMinute(differenceValue);
        differenceValue=differenceValue-(minute*minuteLevelValue);
        int second=getSecond(differenceValue);
        // A future time gives a negative difference, so every unit is zero or below and the
        // current_ago label is returned. Anything under one minute also gets current_ago.
        if (year>0){
            return year+context.getString(R.string.years_ago);
        }else if (month>0){
            return month+context.getString(R.string.months_ago);
        }else if (day>0){
            return day+context.getString(R.string.days_ago);
        }else if (hour>0){
            return hour+context.getString(R.string.hours_ago);
        }else if (minute>0){
            return minute+context.getString(R.string.minutes_ago);
        }else if (second>0){
            return context.getString(R.string.current_ago);
        }else {
            return context.getString(R.string.current_ago);
        }
    }

    public static int getYear(long differenceValue) {
        return (int) (differenceValue / (yearLevelValue));
    }

    public static int getMonth(long differenceValue) {
        return (int) (differenceValue / (monthLevelValue));
    }

    public static int getDay(long differenceValue) {
        return (int) (differenceValue / (dayLevelValue));
    }

    public static int getHour(long differenceValue) {
        return (int) (differenceValue/(hourLevelValue));
    }

    public static int getMinute(long differenceValue) {
        return (int) (differenceValue / (minuteLevelValue));
    }

    public static int getSecond(long differenceValue) {
        return (int) (differenceValue / (secondLevelValue));
    }

    /**
     * The "mm:ss" pattern drops hours, so 61,000 ms gives "01:01" and 3,661,000 ms also gives
     * "01:01". Zero or negative input returns "00:00".
     */
    public static String parseSecondsToMMSSByMs(long ms) {
        if (ms <= 0) {
            return "00:00";
        }
        Date date = new Date(ms);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(date);
    }




    /**
     * 获取消息上的时间
     *
     * @param commentTime 评论时间 时间戳
     * @return 时间字符串type
     */
    public static String getCommentTimeStr(long commentTime) {
        // commentTime is in seconds and is scaled to milliseconds before the difference is taken.
        long divideTime = System.currentTimeMillis() - commentTime * 1000;
        String timeStr = DateTimeUtil.getDifference(divideTime);
        return timeStr;
    }

}
