package com.quanonor.mjg.utils

import com.blankj.utilcode.util.Utils
import com.quanonor.mjg.R

/**
 * The promoter id sent with every request: the channel the APK is built with (the string
 * app_channel), replaced by the signed-in user's own tgid.
 */
object TgidUtils {
    @JvmField
    var tgid: String = ""

    fun getTgid(): String = tgid

    fun setTgid(t: String) {
        tgid = t
    }

    fun getChannelFromApk(): String = Utils.getApp().getString(R.string.app_channel)
}
