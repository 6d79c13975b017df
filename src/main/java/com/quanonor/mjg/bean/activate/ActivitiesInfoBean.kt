package com.quanonor.mjg.bean.activate

import com.google.gson.annotations.SerializedName

/**
 * @ClassName: ActivitiesInfoBean
 */
data class ActivitiesInfoBean (
        @SerializedName("fabutime")
        var fabutime: String? = "",
        @SerializedName("gameicon")
        var gameicon: String? = "",
        @SerializedName("gameid")
        var gameid: String? = "",
        @SerializedName("gamename")
        var gamename: String? = "",
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("pic")
        var pic: String? = "",
        @SerializedName("redirect")
        var redirect: String? = "",
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("title2")
        var title2: String? = "",
        @SerializedName("url")
        var url: String? = "",
        @SerializedName("gameids")
        var gameids: String? = "",
        @SerializedName("icon")
        var icon: String? = "",
        @SerializedName("apksize")
        var apksize: String? = "",
        @SerializedName("content")
        var content: String? = "",
        @SerializedName("payrate")
        var payrate: String? = "",
        @SerializedName("genre_name")
        var genre_name: String? = ""
)
