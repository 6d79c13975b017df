package com.quanonor.mjg.app

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * The app's language: MMKV "app_language" is "os" (follow the system, the default), "HANS"
 * (Simplified Chinese, res values-zh-rCN) or "HANT" (Traditional Chinese, res values).
 */
object LocalManageUtil {
    private var systemLocale: Locale = Locale.getDefault()

    /** Records the system's language, before the app's own is applied. */
    fun saveSystemCurrentLanguage(ctx: Context) {
        systemLocale = localeOf(ctx.resources.configuration)
    }

    /** After a configuration change the resources carry the system's language again. */
    fun onConfigurationChanged(ctx: Context) {
        saveSystemCurrentLanguage(ctx)
        setApplicationLanguage(ctx)
    }

    fun setApplicationLanguage(ctx: Context) {
        val res = ctx.applicationContext.resources
        val config = Configuration(res.configuration)
        config.setLocale(getSelectLocale())
        res.updateConfiguration(config, res.displayMetrics)
    }

    /** ctx with the chosen language, for an activity's attachBaseContext. */
    fun setLocal(ctx: Context?): Context? {
        if (ctx == null) return null
        val config = Configuration(ctx.resources.configuration)
        config.setLocale(getSelectLocale())
        return ctx.createConfigurationContext(config)
    }

    private fun getSelectLocale(): Locale = when (MMKV.defaultMMKV().decodeString("app_language", "os")) {
        "HANS" -> Locale.SIMPLIFIED_CHINESE
        "HANT" -> Locale.TRADITIONAL_CHINESE
        else -> systemLocale
    }

    @Suppress("DEPRECATION")
    private fun localeOf(config: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else config.locale
}
