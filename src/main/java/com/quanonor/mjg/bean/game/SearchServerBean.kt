/*
 * Describes one game matched by a server search, read from JSON into nullable strings.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Unlike the recommended-game bean, gameid here defaults to an empty string, and begintime stays
 * raw text.
 */
data class SearchServerBean(
    @SerializedName("begintime")
    var begintime: String? = "",
    @SerializedName("client_type")
    var clientType: String? = "",
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("genre")
    var genre: String? = "",
    @SerializedName("genre2")
    var genre2: String? = ""
)
