/*
 * Caches the views of one reward-application row so an adapter can fill them on bind without
 * looking them up again. Every view is found once in init from the row's own view tree, and the
 * base class only passes that view on to RecyclerView.ViewHolder.
 */
package com.quanonor.mjg.ui.holder.reward

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavizo.asia.btcps.R

/**
 * 赢取礼金   游戏列表
 */
class ApplyRewardCanApplyHolder(view: View) : ApplyRewardHolder(view) {
    /**
     * Every field is assigned in init before the holder is returned, so none needs lateinit or
     * null checks.
     */
    var gameIconIV: ImageView
    var tvGameName: TextView  //游戏名称
    var tvRechargeTime: TextView  //充值时间
    var tvRechargeAmount: TextView  //充值金额
    var mTvUserShowName: TextView  //用户昵称
    var llApplyReward: FrameLayout
    init {
        // The first three ids resolve through com.quavizo.asia.btcps.R, the last three through
        // com.quanonor.mjg.R.
        gameIconIV = view.findViewById(R.id.gameIconIV)
        tvGameName = view.findViewById(R.id.tv_game_name)
        tvRechargeTime = view.findViewById(R.id.tv_recharge_time)
        tvRechargeAmount = view.findViewById(com.quanonor.mjg.R.id.tv_recharge_amount)
        mTvUserShowName = view.findViewById(com.quanonor.mjg.R.id.tv_user_show_name)
        llApplyReward = view.findViewById(com.quanonor.mjg.R.id.ll_apply_reward)


    }
}
