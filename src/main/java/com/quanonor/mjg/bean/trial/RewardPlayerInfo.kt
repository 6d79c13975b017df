/*
 * Data class holding a player's nickname, which defaults to empty.
 */
package com.quanonor.mjg.bean.trial

data class RewardPlayerInfo(
    var nickname: String? = ""
)
