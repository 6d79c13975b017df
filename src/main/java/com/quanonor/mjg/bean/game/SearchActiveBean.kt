/*
 * Search result item parsed by Gson, carrying game identity, image, title, publish-time and link
 * fields, each read from the JSON key of the same spelling except where SerializedName differs.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * All ten fields are nullable Strings that default to empty.
 */
data class SearchActiveBean(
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
    var url: String? = ""
)
