package com.quanonor.mjg.bean.apply

/**
 * One reward application in the records (jianglishenqing_list_v2), with what was applied for.
 */
class GameRewardDetailInfoBean(
    var id: String? = "",
    var game_type: String? = "",
    var gamename: String? = "",
    var gameicon: String? = "",
    var day: String? = "",
    var total: String? = "",
    var youxiqufu: String? = "",
    var jueseming: String? = "",
    var status: String? = ""
)
