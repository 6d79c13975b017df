package com.quanonor.mjg.bean.share

import com.google.gson.annotations.SerializedName

/**
 * @Description: Json 对应 data
 */
data class FriendInfo(
    @SerializedName("list")
    var list: List<FriendBean>? = ArrayList(),
    @SerializedName("time_v")
    var time_v: Long? = 0L,
    @SerializedName("reg_url")
    var reg_url: String? = ""
)
