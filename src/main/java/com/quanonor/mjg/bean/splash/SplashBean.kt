/*
 * Gson fills these nullable strings from the named JSON keys, and absent keys keep the
 * empty-string default.
 */
package com.quanonor.mjg.bean.splash

import com.google.gson.annotations.SerializedName

data class SplashBean(
        @SerializedName("pic")
        var pic: String? = "",
        @SerializedName("url")
        var url: String? = "",
        @SerializedName("jump_type")
        var jumpType: String? = "",
        @SerializedName("game_type")
        var gameType: String? = "",
)
