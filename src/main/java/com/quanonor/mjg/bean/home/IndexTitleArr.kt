/*
 * Holds a title with url and jump_url strings, each empty by default, filled from JSON.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

data class IndexTitleArr(
    @SerializedName("jump_url")
    var jumpUrl: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("url")
    var url: String? = ""
)
