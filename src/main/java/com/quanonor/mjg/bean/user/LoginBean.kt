/*
 * Holds login account fields mapped by Gson from snake_case JSON keys, with strings defaulting to
 * empty and the two integers to 0.
 */
package com.quanonor.mjg.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and fields absent from the
 * JSON keep these defaults.
 */
data class LoginBean(
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("username")
    var username: String? = "",
    @SerializedName("token")
    var token: String? = "",
    @SerializedName("gold")
    var gold: String? = "",
    @SerializedName("pingtaibi")
    var pingtaibi: String? = "",
    @SerializedName("tgid")
    var tgid: String? = "",
    @SerializedName("mob")
    var mob: String? = "",
    @SerializedName("is_special")
    var isSpecial: Int? = 0,
    @SerializedName("auth")
    var auth: String? = "",
    @SerializedName("is_chongzhi")
    var isChongzhi: Int? = 0,
    @SerializedName("email")
    var email: String? = ""
)
