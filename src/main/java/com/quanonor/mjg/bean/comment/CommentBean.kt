/*
 * Holds one comment parsed by Gson; @SerializedName maps snake_case JSON keys onto camelCase
 * properties, and unannotated ones match by name.
 */
package com.quanonor.mjg.bean.comment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use; keys
 * missing from the JSON keep these defaults, while an explicit JSON null still sets null.
 */
data class CommentBean(
    var cid: String? = "",
    var content: String? = "",
    var floor: String? = "",
    var gameid: String? = "",
    @SerializedName("like_count")
    var likeCount: String? = "",
    @SerializedName("like_user_icon_list")
    var likeUserIconList: List<Any>? = listOf(),
    @SerializedName("me_like")
    var meLike: Int? = 0,
    @SerializedName("pic_list")
    var picList: List<Any>? = listOf(),
    @SerializedName("release_time")
    var releaseTime: String? = "",
    @SerializedName("reply_count")
    var replyCount: String? = "",
    @SerializedName("reply_list")
    var replyList: Any? = Any(),
    @SerializedName("reward_gold_amount")
    var rewardGoldAmount: String? = "",
    @SerializedName("reward_intergral_amount")
    var rewardIntergralAmount: String? = "",
    var uid: String? = "",
    @SerializedName("user_icon")
    var userIcon: String? = "",
    @SerializedName("user_nickname")
    var userNickname: String? = ""
)
