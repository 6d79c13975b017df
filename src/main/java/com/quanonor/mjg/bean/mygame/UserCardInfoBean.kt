/*
 * Holds a card record with its game's id, name and icon, decoded by Gson into nullable strings.
 */
package com.quanonor.mjg.bean.mygame

import com.google.gson.annotations.SerializedName

/**
 * Each parameter defaults to empty, so keys missing from the JSON come back as empty strings
 * rather than null.
 */
data class UserCardInfoBean(
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("card")
    var card: String? = "",
    @SerializedName("gettime")
    var gettime: String? = "",
    @SerializedName("cardid")
    var cardid: String? = "",
    @SerializedName("cardname")
    var cardname: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("game_type")
    var game_type: String? = ""
)
