/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.quanonor.mjg.utils

import android.content.Context

/**
 * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes
 * 28.
 */
fun dp2px(ctx: Context, dp: Float): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()
