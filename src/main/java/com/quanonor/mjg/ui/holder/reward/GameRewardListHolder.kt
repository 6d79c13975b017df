/*
 * Binds one reward application: icon, game name, day, amount with the yuan suffix, and a status
 * text. The list is typed Any, so rows of other types are left unbound.
 */
package com.quanonor.mjg.ui.holder.reward

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.apply.GameRewardDetailInfoBean
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * 申请记录: one reward application; the adapter's item click opens its detail.
 */
class GameRewardListHolder(view: View) : SimpleViewHolder<Any>(view) {

    /**
     * statusText sits in the companion so it can be called without a holder; only "0" and "1" are
     * matched, and null also reads as refused.
     */
    companion object {
        /** Status "0" pending, "1" granted, anything else refused. */
        fun statusText(context: Context, status: String?): String = context.getString(
            when (status) {
                "0" -> R.string.reward_status_pending
                "1" -> R.string.reward_status_granted
                else -> R.string.reward_status_refused
            }
        )
    }

    override fun setDatas(mDatas: List<Any>?, position: Int) {
        // A missing position or a row that is not a GameRewardDetailInfoBean leaves the view as it
        // was.
        val bean = mDatas?.getOrNull(position) as? GameRewardDetailInfoBean ?: return
        GlideLoadHelper.getInstance().load(mContext, bean.gameicon, mView.findViewById<ImageView>(R.id.gameIconIV))
        mView.findViewById<TextView>(R.id.tv_game_name).text = bean.gamename ?: ""
        mView.findViewById<TextView>(R.id.tv_recharge_time).text = bean.day ?: ""
        // For example, total "30" shows "30" followed by the yuan string; a null total shows "0"
        // with the suffix.
        mView.findViewById<TextView>(R.id.tv_recharge_amount).text = (bean.total ?: "0") + mContext.getString(R.string.yuan)
        mView.findViewById<TextView>(R.id.tv_status).text = statusText(mContext, bean.status)
    }
}
