/*
 * Pairs a tgid with a game_download string, both read from JSON keys of the same names.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class DownUrlBean(
    @SerializedName("tgid")
    var tgid: String? = "",
    @SerializedName("game_download")
    var game_download: String? = "",
)
