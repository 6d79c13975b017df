/*
 * Holds one game record as a mutable data class in which every property is a nullable String with
 * a default, so an instance can be built with no arguments and filled in field by field.
 */
package com.quanonor.mjg.bean.home

/**
 * As a data class, its equals, hashCode, toString and copy cover all 27 properties; sizes, times,
 * counts and sort values are kept as text, so callers must parse them before any arithmetic or
 * numeric ordering.
 */
data class TrialGameBean(
    var apksize: String? = "",var begintime: String? = "",var coupon_ids: String? = "",var endtime: String? = "",var game_type: String? = "",var gameicon: String? = "",
    var gameid: String? = "",var gamename: String? = "",var genre: String? = "",var genre2: String? = "",var genre_name: String? = "",var intro: String? = "",
    var iossize: String? = "",var pic1: String? = "",var pic2: String? = "",var pic3: String? = "",var server_des: String? = "",var servernames: String? = "",
    var show_begintime: String? = "",var show_endtime: String? = "",var sort_index: String? = "",var sort_list: String? = "",var task_level: String? = "",var tid: String? = "",
    var titl: String? = "",var status_v: String? = "",var user_count: String? = ""
)
