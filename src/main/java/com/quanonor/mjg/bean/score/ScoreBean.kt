/*
 * Wraps the "list" array of ScoreGood items, which stays empty if the key is absent.
 */
package com.quanonor.mjg.bean.score

import com.google.gson.annotations.SerializedName

data class ScoreBean(
    @SerializedName("list")
    var list: MutableList<ScoreGood>? = ArrayList()
)
