/*
 * Carries one Gson-mapped record of five nullable string fields, including jump_type and url, each
 * defaulting to "" when its key is absent.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

data class  GonggaoBt(
        @SerializedName("jianjie")
        var jianjie: String? = "",
        @SerializedName("jump_type")
        var jumpType: String? = "",
        @SerializedName("pic")
        var pic: String? = "",
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("url")
        var url: String? = ""
)
