package com.quanonor.mjg.extend.glide

import android.content.Context
import com.bumptech.glide.Glide

/** Glide's request entry, in the place of the generated GlideApp. */
object GlideApp {
    fun with(ctx: Context) = Glide.with(ctx)
}
