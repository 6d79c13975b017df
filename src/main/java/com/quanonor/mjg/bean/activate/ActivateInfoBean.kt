/*
 * Holds one activity entry parsed by Gson, with each property bound to its JSON key through
 * @SerializedName; because every parameter has a default, Kotlin gives a no-arg constructor, so
 * missing keys keep those defaults.
 */
package com.quanonor.mjg.bean.activate

import com.google.gson.annotations.SerializedName

/**
 * gameicon and gamename are typed Any? rather than String?, so Gson fills them with whatever JSON
 * shape arrives (string, number, object or array), and readers must check the runtime type before
 * use.
 */
data class ActivateInfoBean (
        @SerializedName("fabutime")
        var fabutime: String? = "",
        @SerializedName("gameicon")
        var gameicon: Any? = Any(),
        @SerializedName("gameid")
        var gameid: String? = "",
        @SerializedName("gamename")
        var gamename: Any? = Any(),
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
