/*
 * Binds one received card: icon, game and card name, the card code, and the time it was received.
 */
package com.quanonor.mjg.ui.holder.mygame

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.mygame.UserCardInfoBean
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * 我的卡券: one received gift card with its code (gettime in seconds)
 */
class CardViewHolder(view: View) : SimpleViewHolder<UserCardInfoBean>(view) {

    override fun setDatas(mDatas: List<UserCardInfoBean>?, position: Int) {
        val bean = mDatas?.getOrNull(position) ?: return
        GlideLoadHelper.getInstance().load(mContext, bean.gameicon, mView.findViewById<ImageView>(R.id.ivIcon))
        mView.findViewById<TextView>(R.id.tvName).text = "${bean.gamename ?: ""} ${bean.cardname ?: ""}"
        mView.findViewById<TextView>(R.id.tvContent).text = bean.card ?: ""
        // gettime is in seconds. For example, "1700000000" becomes 1700000000000 ms for
        // formatTimeStamp. A null or non-numeric value becomes 0.
        val time = bean.gettime?.toLongOrNull() ?: 0L
        mView.findViewById<TextView>(R.id.tvTime).text = BTUtils.formatTimeStamp(time * 1000, "yyyy-MM-dd HH:mm")
    }
}
