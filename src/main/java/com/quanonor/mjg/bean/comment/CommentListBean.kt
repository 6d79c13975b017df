/*
 * Holds one comment entry that Gson builds from JSON, with each property bound to its JSON key by
 * SerializedName. Nested replies come in as a list of ReplyBean, pictures as a list of PicBean,
 * and like-user icons as a list of strings.
 */
package com.quanonor.mjg.bean.comment

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson starts from
 * these defaults, so a key absent from the JSON keeps its empty value, but an explicit JSON null
 * still gives null.
 */
data class CommentListBean(
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("reply_list")
    var reply_list: List<ReplyBean>? = listOf(),
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("genre_name")
    var genre_name: String? = "",
    @SerializedName("game_type")
    var game_type: String? = "",
    @SerializedName("cid")
    var cid: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("floor")
    var floor: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("like_count")
    var likeCount: String? = "",
    @SerializedName("like_user_icon_list")
    var likeUserIconList: List<String>? = ArrayList(),
    @SerializedName("me_like")
    var meLike: Int? = 0,
    @SerializedName("pic_list")
    var picList: List<PicBean>? = ArrayList(),
    @SerializedName("release_time")
    var releaseTime: String? = "",
    @SerializedName("reply_count")
    var replyCount: String? = "",
    @SerializedName("reward_gold_amount")
    var rewardGoldAmount: String? = "",
    @SerializedName("reward_intergral_amount")
    var rewardIntergralAmount: String? = "",
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("user_icon")
    var userIcon: String? = "",
    @SerializedName("user_nickname")
    var userNickname: String? = ""
)
