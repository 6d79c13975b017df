/*
 * Holds one game entry read through Gson, with each nullable String property bound to its JSON key
 * by @SerializedName.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-arg constructor, so keys absent from
 * the JSON keep these defaults.
 */
data class Jingpin(
    @SerializedName("discount")
    var discount: String? ="0",
    @SerializedName("game_download")
    var gameDownload: String? ="",
    @SerializedName("game_type")
    var gameType: String? ="",
    @SerializedName("gameicon")
    var gameicon: String? ="",
    @SerializedName("gameid")
    var gameid: String?="0",
    @SerializedName("gamename")
    var gamename: String?="",
    @SerializedName("label")
    var label: String?=""
)
