/*
 * Holds the invite text, icon and two links that ShareInfo nests under invite_info, mapped by Gson
 * from JSON keys.
 */
package com.quanonor.mjg.bean.share

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string when its key is absent.
 */
data class InviteInfo(
    @SerializedName("copy_description")
    var copyDescription: String? = "",
    @SerializedName("copy_title")
    var copyTitle: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("url_2")
    var url2: String? = ""
)
