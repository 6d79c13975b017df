// Stand-in for blankj utilcode (served only as AndroidX builds, which this support-library app
// cannot take): whether a time in milliseconds falls on today (local time).
package com.blankj.utilcode.util;

import java.util.Calendar;

public final class TimeUtils {
    public static boolean isToday(long millis) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long wee = c.getTimeInMillis();
        return millis >= wee && millis < wee + 86400000L;
    }
}
