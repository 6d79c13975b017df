/*
 * Holds one trial record as a flat set of mutable, nullable text fields. Every value is kept as a
 * string, including ones named as times, sizes, flags or ids, and none is parsed or checked here.
 */
package com.quanonor.mjg.bean.trial

/**
 * Every parameter defaults to an empty string, so the class can be built with no arguments, and a
 * field reads null only after null is passed or assigned. The generated equals, hashCode, toString
 * and copy use all of these properties.
 */
data class MyTrialInfo(
    var addtime : String? = "",
    var aid : String? = "",
    var apksize : String? = "",
    var apply_time : String? = "",
    var begintime : String? = "",
    var coupon_ids : String? = "",
    var endtime : String? = "",
    var game_type : String? = "",
    var gameicon : String? = "",
    var gameid : String? = "",
    var gamename : String? = "",
    var genre : String? = "",
    var genre2 : String? = "",
    var genre_name : String? = "",
    var intro : String? = "",
    var iossize : String? = "",
    var is_reward : String? = "",
    var is_trial : String? = "",
    var pic1 : String? = "",
    var pic2 : String? = "",
    var pic3 : String? = "",
    var pic_ids : String? = "",
    var reward_time : String? = "",
    var role_id : String? = "",
    var server_desc : String? = "",
    var servername : String? = "",
    var servernames : String? = "",
    var show_begintime : String? = "",
    var show_endtime : String? = "",
    var sort_index : String? = "",
    var sort_list : String? = "",
    var status_v : String? = "",
    var task_level : String? = "",
    var tid : String? = "",
    var title : String? = "",
    var ttid : String? = "",
    var uid : String? = "",
    var user_count : String? = ""
)
