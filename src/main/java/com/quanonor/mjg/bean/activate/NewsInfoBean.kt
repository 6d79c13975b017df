/*
 * Gson model of one news entry, where each JSON key maps to a same-named nullable string property.
 */
package com.quanonor.mjg.bean.activate

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON stay empty strings.
 */
data class NewsInfoBean(
    @SerializedName("fabutime")
    var fabutime: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("gameids")
    var gameids: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("title2")
    var title2: String? = "",
    @SerializedName("url")
    var url: String? = ""
)
