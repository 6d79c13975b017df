/*
 * Shows short or long toasts on the application context, from a string or a string resource.
 */
package com.quanonor.mjg.utils

import android.support.annotation.StringRes
import android.widget.Toast
import com.blankj.utilcode.util.Utils

/**
 * Toasts on the application context; an empty text shows nothing.
 */
object ToastUtils {
    fun showShort(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    fun showShort(@StringRes resId: Int) = show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT)

    fun showLong(@StringRes resId: Int) = show(Utils.getApp().getString(resId), Toast.LENGTH_LONG)

    /**
     * Null and empty text are skipped; resource overloads look up the string first, so an empty
     * resource shows nothing too.
     */
    private fun show(msg: String?, duration: Int) {
        if (!msg.isNullOrEmpty()) Toast.makeText(Utils.getApp(), msg, duration).show()
    }
}
