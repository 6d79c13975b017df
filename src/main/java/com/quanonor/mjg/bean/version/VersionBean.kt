/*
 * Holds four nullable values that Gson fills from the JSON keys named in each @SerializedName,
 * defaulting to empty strings and zero.
 */
package com.quanonor.mjg.bean.version

import com.google.gson.annotations.SerializedName

data class VersionBean(
        @SerializedName(value = "appdir")
        var appdir: String? = "",
        @SerializedName(value = "isforce")
        var isforce: Int? = 0,
        @SerializedName(value = "updateContent")
        var updateContent: String? = "",
        @SerializedName(value = "vercode")
        var vercode: Int? = 0
)
