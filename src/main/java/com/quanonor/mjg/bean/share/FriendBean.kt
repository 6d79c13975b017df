package com.quanonor.mjg.bean.share

import com.google.gson.annotations.SerializedName

/**
 * @Description:  邀请好友的列表
 */
data class FriendBean(
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("username")
    var username: String? = "",
    @SerializedName("lastlogintime")
    var lastlogintime: Long? = 0L,
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("pic_path")
    var pic_path: String? = "",

    var needWake: Boolean = false
)
