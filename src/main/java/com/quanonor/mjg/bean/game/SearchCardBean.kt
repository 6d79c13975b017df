/*
 * Holds one search hit as Gson reads it from JSON, mapping each snake_case key onto a property.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson uses the no-argument constructor: absent keys stay empty
 * strings, but an explicit JSON null still gives null.
 */
data class SearchCardBean(
    @SerializedName("card_num")
    var cardNum: String? = "",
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
