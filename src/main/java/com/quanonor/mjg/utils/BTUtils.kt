/*
 * Static helpers for masking text for display, formatting times, clipboard copy, sizing views,
 * checking installed packages and detecting simplified Chinese. The date methods share
 * clearCalendar, which rolls the current local time back to midnight; they then compare the given
 * instant against day-length windows. getDay formats through formatTimeStamp, and getSimpleEmail
 * hands its account masking to getSimpleEmailAccount. isSimpleChinese also reads a language
 * setting from the default MMKV store.
 */
package com.quanonor.mjg.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import android.widget.ListView
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

object BTUtils {

    /**
     * Queried on every read through the application context from Utils.getApp(), so it reflects
     * the current setting.
     */
    val isNotificationEnabled: Boolean
        get() = NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()

    /**
     * Masks only strings of exactly 11 characters, keeping the first three and last four:
     * "12345678901" becomes "123****8901". Null gives "" and any other length is returned
     * unchanged.
     */
    fun hideTelNum(phoneNum: String?): String {
        if (phoneNum == null) {
            return ""
        }
        if (phoneNum.length != 11) {
            return phoneNum
        }
        val preNum = phoneNum.substring(0, 3)
        val sufNum = phoneNum.substring(7, 11)
        return preNum + "****" + sufNum
    }

    /**
     * Lengths 6 to 30 keep two characters at each end around four asterisks, so "abcdefgh" becomes
     * "ab****gh". Other lengths come back unchanged.
     */
    fun hideUserName(username: String?): String {
        var username = username ?: return ""
        if (username.length >= 6 && username.length <= 30) {
            val preNum = username.substring(0, 2)
            val sufNum = username.substring(username.length - 2, username.length)
            username = "$preNum****$sufNum"
        }
        return username
    }

    /**
     * Null or empty text returns false and leaves the clipboard as it was.
     */
    fun copyString(mContext: Context, string: String): Boolean {
        if (TextUtils.isEmpty(string)) {
            return false
        }
        val clipboard = mContext
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("simple text", string))
        return true
    }


    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone, so the
     * output is local time.
     */
    fun formatTimeStamp(ms: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern)
        return format.format(Date(ms))
    }


    /**
     * Splits the duration by successive division and subtraction, appends only the nonzero parts
     * with their unit suffixes and drops leftover milliseconds. 90061000 ms gives 1 day, 1 hour, 1
     * minute and 1 second. Null, zero, negative or sub-second input gives "".
     */
    fun formatTime(ms: Long?): String {
        var ms = ms ?: 0L
        val day = ms / (24 * 60 * 60 * 1000)
        ms = ms - 24 * 60 * 60 * 1000 * day
        val hour = ms / (60 * 60 * 1000)
        ms = ms - 60 * 60 * 1000 * hour
        val min = ms / (60 * 1000)
        ms = ms - 60 * 1000 * min
        val s = ms / 1000
        val sb = StringBuffer()
        if (day > 0) {
            sb.append(day.toString() + "天")
        }
        if (hour > 0) {
            sb.append(hour.toString() + "小時")
        }
        if (min > 0) {
            sb.append(min.toString() + "分")
        }
        if (s > 0) {
            sb.append(s.toString() + "秒")
        }
        return sb.toString()
    }

    /**
     * @return -1- 之前 0- 今日 1- 明日 2- 以后
     */
    fun isTodayOrTomorrow(ms: Long): Int {
        //判断今明
        val calendar = Calendar.getInstance()
        // Zeroing the time fields turns now into today's local midnight; tomorrow starts 24 hours
        // later. An instant 30 hours after midnight returns 1.
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val thisDay = calendar.timeInMillis
        val nextDay = calendar.timeInMillis + 24 * 60 * 60 * 1000
        if (ms < thisDay) {
            return -1
        } else if (ms >= thisDay && ms < nextDay) {
            return 0
        } else if (ms >= nextDay && ms < nextDay + 24 * 60 * 60 * 1000) {
            return 1
        } else {
            return 2
        }
    }

    /**
     * Uses the same windows as isTodayOrTomorrow. Today and tomorrow get a prefix plus hour and
     * minute, while anything earlier or later shows month, day, hour and minute.
     */
    fun getDay(ms: Long): String {

        //判断今明
        val calendar = Calendar.getInstance()
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val thisDay = calendar.timeInMillis
        val nextDay = calendar.timeInMillis + 24 * 60 * 60 * 1000
        var str = ""
        if (ms < thisDay) {
            str = formatTimeStamp(ms, "MM月dd日 HH: mm")
        } else if (ms >= thisDay && ms < nextDay) {
            str = "今日" + formatTimeStamp(ms, " HH: mm")
        } else if (ms >= nextDay && ms < nextDay + 24 * 60 * 60 * 1000) {
            str = "明日" + formatTimeStamp(ms, " HH: mm")
        } else {
            str = formatTimeStamp(ms, "MM月dd日 HH: mm")
        }

        return str
    }

    /**
     * Sets each listed field to 0 in place on the given calendar.
     */
    private fun clearCalendar(c: Calendar, vararg fields: Int) {
        for (f in fields) {
            c.set(f, 0)
        }
    }


    /**
     * Here the end bound comes from adding one calendar day, not a fixed 24 hours.
     */
    fun isToday(ms: Long): Boolean {
        val calendar = Calendar.getInstance()
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val thisDay = calendar.timeInMillis
        // From today's midnight up to, not including, tomorrow's.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return ms >= thisDay && ms < calendar.timeInMillis
    }

    /**
     * Each character is drawn independently from 62 letters and digits, so repeats can occur. A
     * len of zero or less gives "".
     */
    fun getRandomStr(len: Int): String {
        val s = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val r = Random()
        val sb = StringBuffer()
        for (i in 0 until len) {
            sb.append(s[r.nextInt(s.length)])
        }
        return sb.toString()
    }

    fun isChinese(str: String?): Boolean {
        if (str == null) return false
        for (c in str.toCharArray()) {
            if (isChinese(c)) return true// 有一个中文字符就返回
        }
        return false
    }

    fun isChinese(c: Char): Boolean {
        return c >= '\u4e00' && c <= '\u9fa5'// 根据字符编码范围判断
    }

    fun map2Json(map: Map<String, String>): String {
        var str = ""
        str += "{"
        for (key in map.keys) {
            // Keys and values are quoted and escaped: {"a":"1","b":"2"}. An empty map gives "{}".
            str += JSONObject.quote(key) + ":" + JSONObject.quote(map[key]) + ","
        }
        // 去掉最后一个逗号
        if (str.endsWith(",")) {
            str = str.substring(0, str.length - 1)
        }
        str += "}"
        return str
    }

    /**
     * Resolves the internal status_bar_height dimension id by reflection. Any failure is printed
     * and yields 0.
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val instance: Any = c.newInstance()
            val field = c.getField("status_bar_height")
            val resId = field.get(instance).toString().toInt()
            statusBarHeight = context.resources.getDimensionPixelSize(resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }


    /**
     * 动态设置ListView的高度
     */
    fun setListViewHeightBasedOnChildren(listView: ListView) {
        val listAdapter = listView.adapter ?: return
        var totalHeight = 0
        for (i in 0 until listAdapter.count) {
            // Each row is built fresh with no recycled view and measured unconstrained, so the sum
            // is the rows' natural heights.
            val listItem = listAdapter.getView(i, null, listView)
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }
        val params = listView.layoutParams
        // Only count minus one dividers sit between rows, and the floor at zero covers an empty
        // adapter. Three 50 px rows with 2 px dividers give 154.
        params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1).coerceAtLeast(0)
        listView.layoutParams = params
    }

    /**
     * Quotes are removed, not escaped: a'b"c becomes abc.
     */
    fun escapeQuotesStr(str: String): String {
        return str.replace("'", "").replace("\"", "")
    }

    /**
     * 判断是否安装了微信客户端
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val pm = context.packageManager
        val pinfo = pm.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }

        }
        return false
    }

    fun isQQAvilible(context: Context): Boolean {
        val pm = context.packageManager
        val pinfo = pm.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }

        }
        return false
    }

    /**
     * PNG is lossless, so the quality of 100 does not change the output. The bitmap is recycled
     * only after compress has read it; with needRecycle true, the caller must not use bmp
     * afterwards.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    fun getScreenDensity(mContext: Context): Float {
        val mDisplayMetrics = mContext.resources
                .displayMetrics
        return mDisplayMetrics.density
    }

    fun downloadUrlVerification(downloadUrl: String): Boolean {
        return !TextUtils.isEmpty(downloadUrl) && (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))
    }

    /**
     * Compares against a fixed local value, so only a newVersionCode of 47 or more returns true.
     */
    fun isNeedUpdate(context: Context, newVersionCode: Int): Boolean {
        val versionCode = 46
        return versionCode < newVersionCode
    }


    /**
     * 简化显示邮箱地址
     */
    fun getSimpleEmail(email: String): String {
        // Keeps only the first two pieces of the split. An account part over three characters is
        // cut to its first two, then *** and the text after the first @ follow.
        if (email.contains("@")) {
            val strs = email.split("@".toRegex()).toTypedArray()
            return getSimpleEmailAccount(strs[0]) + "***" + "@" + strs[1]
        } else {
            return email
        }
    }

    /**
     * 简化邮箱显示格式（@前字符数>3 取前两位）
     */
    private fun getSimpleEmailAccount(account: String): String {
        var simpleAccount = ""
        if (account.isEmpty()) return simpleAccount

        val accountLength = account.length
        if (accountLength > 3) {
            simpleAccount = account.substring(0, 2)
        } else {
            simpleAccount = account
        }

        return simpleAccount
    }

    /**
     * 判断是否为简体中文语言
     */
    fun isSimpleChinese(): Boolean {

        // A stored value of os means follow the system locale. Any other stored value is true only
        // when it equals HANS.
        val lan = MMKV.defaultMMKV().decodeString("app_language", "os")
        if (lan == "os") {

            // Locale.toString gives forms such as zh_CN, or zh_CN_#Hans when a script is set. The
            // part after # is upper-cased and checked for HANS, so zh_TW_#Hant returns false.
            val language = Locale.getDefault().toString()
            var languageZoom = ""
            if (language.contains("zh")) {
                if (language.contains("#")) {
                    try {
                        languageZoom = language.split("#")[1].toUpperCase()
                        if (languageZoom.contains("HANS")) {
                            return true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return false
                    }

                } else {
                    // With no script, region codes match as substrings of the upper-cased string:
                    // zh_CN and zh_SG return true, while zh_TW falls through to false.
                    if (language.toUpperCase().contains("CN")) {//中国大陆
                        return true
                    }
                    if (language.toUpperCase().contains("SG")) {//新加坡
                        return true
                    }
                    if (language.toUpperCase().contains("MO")) {//中国澳门
                        return true
                    }
                    if (language.toUpperCase().contains("MY")) {//马来西亚
                        return true
                    }
                    if (language.toUpperCase().contains("VN")) {//越南
                        return true
                    }
                }
            }
        } else {
            if (lan == "HANS") {//简体
                return true
            } else {
                return false
            }
        }

        return false
    }

}
