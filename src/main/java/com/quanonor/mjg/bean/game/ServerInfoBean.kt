/*
 * Holds one game-server entry parsed from JSON, with each property bound to its JSON key by
 * @SerializedName.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys absent from the JSON keep the empty-string or zero defaults. A key sent as JSON null still
 * sets its property to null, so callers must handle null as well as the defaults.
 */
data class ServerInfoBean(
    @SerializedName("apksize") var apksize: String? = "",
    @SerializedName("begintime") var begintime: String? = "",
    @SerializedName("discount") var discount: Int? = 0,
    @SerializedName("game_online_time") var gameOnlineTime: String? = "",
    @SerializedName("game_type") var gameType: String? = "",
    @SerializedName("gameicon") var gameicon: String? = "",
    @SerializedName("gameid") var gameid: String? = "",
    @SerializedName("gamename") var gamename: String? = "",
    @SerializedName("genre") var genre: String? = "",
    @SerializedName("genre2") var genre2: String? = "",
    @SerializedName("genre_name") var genreName: String? = "",
    @SerializedName("hide_discount_label") var hideDiscountLabel: Int? = 0,
    @SerializedName("iossize") var iossize: String? = "",
    @SerializedName("is_index") var isIndex: Int? = 0,
    @SerializedName("payrate") var payrate: String? = "",
    @SerializedName("serverid") var serverid: String? = "",
    @SerializedName("servername") var servername: String? = ""
)
