/*
 * Carries one comment reply that Gson fills from the JSON keys named in each SerializedName;
 * strings default to empty and meLike to 0, but a JSON null still sets null.
 */
package com.quanonor.mjg.bean.comment

import com.google.gson.annotations.SerializedName

data class ReplyBean(
    @SerializedName("cid")
    var cid: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("like_count")
    var likeCount: String? = "",
    @SerializedName("me_like")
    var meLike: Int? = 0,
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("reply_time")
    var replyTime: String? = "",
    @SerializedName("rid")
    var rid: String? = "",
    @SerializedName("tonickname")
    var tonickname: String? = "",
    @SerializedName("touid")
    var touid: String? = "",
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("user_icon")
    var userIcon: String? = ""
)
