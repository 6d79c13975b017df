package com.quanonor.mjg.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * Device identifiers sent with sign-in and registration; both stay the same on one device.
 */
object DeviceUtils {
    /** A random id made on first use and kept in the app's preferences. */
    fun getsID(ctx: Context): String {
        val prefs = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE)
        return prefs.getString("sid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("sid", it).apply()
        }
    }

    /** The system's ANDROID_ID, or getsID where the system has none. */
    fun getUniqueIdHigh(ctx: Context): String =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotEmpty() } ?: getsID(ctx)
}
