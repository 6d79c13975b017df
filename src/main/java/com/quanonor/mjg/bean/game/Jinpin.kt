/*
 * Holds one game item that Gson fills by SerializedName keys, and each parameter has a default, so
 * an absent key keeps it.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, discount and gameid start as "0" and tj_position_id as 1.
 */
data class Jinpin(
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
    var label: String? = "",
    var tj_position: Int =0,  //推荐位置
    var tj_position_id: Int =1,  //推荐位id
)
