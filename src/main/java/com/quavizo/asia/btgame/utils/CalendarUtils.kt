/*
 * Formats dates as year-month-day strings in the default time zone, either for a given Date or for
 * today moved back by a number of days.
 */
package com.quavizo.asia.btgame.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates as "yyyy-MM-dd".
 */
object CalendarUtils {
    fun dateToString(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /** The date daysAgo days before today. */
    fun getDateString(daysAgo: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, -daysAgo)
        return dateToString(c.time)
    }
}
