/*
 * Holds two mutable lists, trials and reward players, each starting empty rather than null.
 */
package com.quanonor.mjg.bean.trial

data class TrialListBean(
    var list: MutableList<TrialInfo>? = ArrayList(),
    var list_reward: MutableList<RewardPlayerInfo>? = ArrayList()
)
