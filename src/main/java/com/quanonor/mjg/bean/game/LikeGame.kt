/*
 * Holds one game entry parsed by Gson, with SerializedName mapping each JSON key to its field.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String that defaults to an empty string.
 */
data class LikeGame(
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("label")
    var label: String? = ""
)
