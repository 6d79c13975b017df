package com.quanonor.mjg.bean.user

import com.google.gson.annotations.SerializedName

/**
 * [
 * {
 * "uid": "10001",
 * "username": "sample_user",
 * "chongzhi": "0.00",
 * "pingtaibi": "0",
 * "gold": "0",
 * "tgid": "1",
 * "mob": "",
 * "regtime": "1572436645",
 * "email": "",
 * "token": "<TOKEN>",
 * "auth": "<AUTH>",
 * "nickname": "sample_nickname",
 * "user_icon": "https://cdn.example/user-icon/default/2.png",
 * "sfzname": "",
 * "sfzid": "",
 * "has_pay_pwd": 1,
 * "comment_got_total": 0,
 * "share_got_total": "0",
 * "is_special": 0,
 * "intergral_total": 0,
 * "paypassword": "1"
 * }
 * ]
 */
data class UserInfo(
    @SerializedName("uid") var uid: String? = "",
    @SerializedName("username") var username: String? = "",
    @SerializedName("chongzhi") var chongzhi: String? = "",
    @SerializedName("pingtaibi") var pingtaibi: String? = "",
    @SerializedName("gold") var gold: String? = "",
    @SerializedName("tgid") var tgid: String? = "",
    @SerializedName("mob") var mob: String? = "",
    @SerializedName("regtime") var regtime: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("token") var token: String? = "",
    @SerializedName("auth") var auth: String? = "",
    @SerializedName("nickname") var nickname: String? = "",
    @SerializedName("user_icon") var userIcon: String? = "",
    @SerializedName("sfzname") var sfzname: String? = "",
    @SerializedName("sfzid") var sfzid: String? = "",
    @SerializedName("has_pay_pwd") var hasPayPwd: Int? = 0,
    @SerializedName("comment_got_total") var commentGotTotal: Int? = 0,
    @SerializedName("share_got_total") var shareGotTotal: String? = "",
    @SerializedName("is_special") var isSpecial: Int? = 0,
    @SerializedName("intergral_total") var intergralTotal: Int? = 0,
    @SerializedName("paypassword") var paypassword: String? = "",


    )
