package com.quanonor.mjg.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Image loading; called both as GlideLoadHelper.x(..) and GlideLoadHelper.getInstance().x(..).
 */
object GlideLoadHelper {
    fun getInstance() = this

    fun load(ctx: Context, url: String?, iv: ImageView) {
        Glide.with(ctx).load(url).placeholder(ColorDrawable(Color.LTGRAY)).into(iv)
    }

    /** A game icon: rounded corners, grey until it is loaded. */
    fun loadBTPortrait(url: String?, iv: ImageView) {
        Glide.with(iv).load(url).placeholder(ColorDrawable(Color.LTGRAY))
            .transform(RoundedCorners(dp2px(iv.context, 10f))).into(iv)
    }

    /** A file path or a URL. */
    fun loadLocalImage(pathOrUrl: String, iv: ImageView) {
        Glide.with(iv).load(pathOrUrl).into(iv)
    }
}
