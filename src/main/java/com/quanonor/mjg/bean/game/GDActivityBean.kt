/*
 * One activity entry: id, two titles, url and an is_newest value kept as a string, all nullable
 * despite their empty defaults.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class GDActivityBean(
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("is_newest")
    var isNewest: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("title2")
    var title2: String? = "",
    @SerializedName("url")
    var url: String? = ""
)
