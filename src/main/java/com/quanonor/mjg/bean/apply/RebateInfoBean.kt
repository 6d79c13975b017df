package com.quanonor.mjg.bean.apply

/**
 * A row of the reward application list. type: 1 section title, 2 expand/collapse toggle,
 * 4 game with a recharge record, anything else a game.
 */
class RebateInfoBean(
    var type: Int = 0,
    var title: String? = "",
    var gameid: String? = "",
    var gameicon: String? = "",
    var gamename: String? = "",
    var rechargeTime: String? = "",
    var rechargeAmount: String? = "",
    var usershowname: String? = "",
    var game_type: String? = "",
    var fl_zuigaobili: String? = ""
)
