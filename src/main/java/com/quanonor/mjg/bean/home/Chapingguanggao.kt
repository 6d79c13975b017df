/*
 * Holds one Gson-deserialized record whose JSON keys map to fields through @SerializedName; every
 * mapped value is a nullable string, including the time, ordering and id fields, so callers must
 * parse these themselves.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

data class Chapingguanggao(
        @SerializedName("apppage")
        var apppage: String? = "",
        @SerializedName("begintime")
        var begintime: String? = "",
        @SerializedName("endtime")
        var endtime: String? = "",
        @SerializedName("game_type")
        var gameType: String? = "",
        @SerializedName("gameid")
        var gameid: String? = "",
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("newsid")
        var newsid: String? = "",
        @SerializedName("paixu")
        var paixu: String? = "",
        @SerializedName("pic")
        var pic: String? = "",
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("typeid")
        var typeid: String? = "",
        @SerializedName("url")
        var url: String? = "",
        var tj_position: Int = 0,
        var tj_position_id: Int = 0
)
