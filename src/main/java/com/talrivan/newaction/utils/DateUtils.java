/*
 * Formats chat message times relative to the current day and decides when two messages are close
 * enough to share one time label. getTimestampString uses isSameDay to pick a pattern for today,
 * yesterday or older. A Chinese period word is added when the default language starts with zh.
 */
package com.talrivan.newaction.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示（同环信 DateUtils）
 */
public class DateUtils {

    /**
     * 两条消息相隔不到 30 秒就不再显示时间
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    public static String getTimestampString(Date messageDate) {
        boolean isChinese = Locale.getDefault().getLanguage().startsWith("zh");
        String format;
        long messageTime = messageDate.getTime();
        if (isSameDay(messageTime, 0)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(messageDate);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            format = "HH:mm";
            if (isChinese) {
                // Hours 18 to 23 are evening, 0 to 6 early morning, 12 to 17 afternoon and 7 to 11
                // morning, all on a 12-hour clock. So 14:05 gives 下午 02:05, and 00:30 gives 凌晨
                // 12:30.
                if (hour > 17) {
                    format = "晚上 hh:mm";
                } else if (hour <= 6) {
                    format = "凌晨 hh:mm";
                } else if (hour > 11) {
                    format = "下午 hh:mm";
                } else {
                    format = "上午 hh:mm";
                }
            }
        } else if (isSameDay(messageTime, -1)) {
            format = isChinese ? "昨天 HH:mm" : "MM-dd HH:mm";
        } else {
            format = isChinese ? "M月d日 HH:mm" : "MM-dd HH:mm";
        }
        // The Chinese words pass through as literal text, because SimpleDateFormat treats only
        // ASCII letters as pattern letters.
        return new SimpleDateFormat(format, isChinese ? Locale.CHINA : Locale.US).format(messageDate);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        long delta = time1 - time2;
        if (delta < 0) {
            delta = -delta;
        }
        // Only gaps strictly under 30 seconds count, so a 30000 ms gap is not close enough. The
        // order of the arguments does not matter.
        return delta < INTERVAL_IN_MILLISECONDS;
    }

    /**
     * time 是否在今天加 dayOffset 天的那一天里
     */
    private static boolean isSameDay(long time, int dayOffset) {
        Calendar day = Calendar.getInstance();
        // add rolls across month and year bounds, so offset -1 on 1 January gives 31 December.
        // Comparing YEAR together with DAY_OF_YEAR then still matches that day correctly.
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }
}
