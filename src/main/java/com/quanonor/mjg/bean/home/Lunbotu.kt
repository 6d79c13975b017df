/*
 * Gson model for one entry carrying jianjie, pic, title, url and jump type, each a nullable String
 * bound to a JSON key.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

/**
 * An explicit JSON null still replaces the empty-string defaults.
 */
data class Lunbotu(
    @SerializedName("jianjie")
    var jianjie: String?="",
    @SerializedName("jump_type")
    var jumpType: String?="",
    @SerializedName("pic")
    var pic: String?="",
    @SerializedName("title")
    var title: String?="",
    @SerializedName("url")
    var url: String?=""
)
