package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

/**
 * 标签
 */
data class Biaoqianarr(
        @SerializedName("bgcolor")
        var bgcolor: String? = "",
        @SerializedName("biaoqian")
        var biaoqian: String? = ""
)
