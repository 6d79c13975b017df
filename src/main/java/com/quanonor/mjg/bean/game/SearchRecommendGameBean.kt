/*
 * Describes one recommended game read from JSON by Gson, with every field a nullable string.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys keep "0" or an empty string, while an explicit
 * JSON null yields null.
 */
data class SearchRecommendGameBean(
    @SerializedName("discount")
    var discount: String? = "0",
    @SerializedName("game_download")
    var gameDownload: String? = "",
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "0",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("genre_name")
    var genreName: String? = "",
    @SerializedName("label")
    var label: String? = ""
)
