// Stand-in for UltimateBar 3 (com.github.zackratos:ultimatebar, not served): a Builder of status and
// navigation bar settings that create() turns into an UltimateBar, which applies them to the
// activity's window, either as coloured bars over the content (drawableBar) or as transparent bars
// the content is laid out under (immersionBar). Only colour drawables carry a colour to the bars.
package com.github.zackratos.ultimatebar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager

class UltimateBar private constructor(private val b: Builder) {

    companion object {
        @JvmStatic
        fun with(activity: Activity) = Builder(activity)
    }

    class Builder(internal val activity: Activity) {
        internal var statusDark = false
        internal var statusDrawable: Drawable? = null
        internal var applyNavigation = false
        internal var navigationDark = false
        internal var navigationDrawable: Drawable? = null

        fun statusDark(dark: Boolean) = apply { statusDark = dark }
        fun statusDrawable(drawable: Drawable?) = apply { statusDrawable = drawable }
        fun applyNavigation(enable: Boolean) = apply { applyNavigation = enable }
        fun navigationDark(dark: Boolean) = apply { navigationDark = dark }
        fun navigationDrawable(drawable: Drawable?) = apply { navigationDrawable = drawable }
        fun create() = UltimateBar(this)
    }

    /** Bars in the drawables' colours; the content stays below the status bar. */
    fun drawableBar() = applyBars(false)

    /** Transparent bars with the content laid out under them. */
    fun immersionBar() = applyBars(true)

    private fun applyBars(immersive: Boolean) {
        val window = b.activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = 0
        if (immersive) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            (b.statusDrawable as? ColorDrawable)?.let { window.statusBarColor = it.color }
        }
        if (b.statusDark && Build.VERSION.SDK_INT >= 23) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (b.applyNavigation) {
            if (immersive) {
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                window.navigationBarColor = Color.TRANSPARENT
            } else {
                (b.navigationDrawable as? ColorDrawable)?.let { window.navigationBarColor = it.color }
            }
            if (b.navigationDark && Build.VERSION.SDK_INT >= 26) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility = flags
    }
}
