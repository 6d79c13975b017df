/*
 * Holds one game history entry that Gson fills by SerializedName keys, with every field a nullable
 * string defaulting to empty.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class HistoryBean(
    @SerializedName("game_download")
    var gameDownload: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("gamename")
    var gamename: String? = ""
)
