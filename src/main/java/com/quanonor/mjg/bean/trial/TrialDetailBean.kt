/*
 * Holds a record as mutable nullable string fields plus one string array, each defaulting to empty
 * so that an instance can be built with no arguments.
 */
package com.quanonor.mjg.bean.trial

/**
 * The generated equals and hashCode treat pic by array identity, so two instances with equal
 * picture contents in separate arrays compare unequal.
 */
data class TrialDetailBean(
    var tid: String? = "",
    var ttid: String? = "",
    var title: String? = "",
    var gameid: String? = "",
    var server_desc: String? = "",
    var servernames: String? = "",
    var coupon_ids: String? = "",
    var task_level: String? = "",
    var begintime: String? = "",
    var endtime: String? = "",
    var pic: Array<String>? = arrayOf(),
    var intro: String? = "",
    var user_count: String? = "",
    var gamename: String? = "",
    var game_type: String? = "",
    var gameicon: String? = "",
    var apksize: String? = "",
    var iossize: String? = "",
    var genre: String? = "",
    var genre2: String? = "",
    var genre_name: String? = "",
    var is_trial: String? = "",
    var is_reward: String? = "",
    var addtime: String? = "",
    var status_v: String? = ""
)
