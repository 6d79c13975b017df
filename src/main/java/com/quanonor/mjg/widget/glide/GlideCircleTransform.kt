/*
 * Glide bitmap transformation that crops each loaded image to a circle of the requested output
 * size. A fixed identifier string feeds both the disk-cache key and hashCode, and any two
 * instances are equal, so Glide treats every instance as the same transformation when caching.
 */
package com.quanonor.mjg.widget.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops an image to a circle (avatars).
 */
class GlideCircleTransform(ctx: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?) = other is GlideCircleTransform

    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "com.quanonor.mjg.widget.glide.GlideCircleTransform"
    }
}
