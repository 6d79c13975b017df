/*
 * Binds one coupon's value, name, game with its condition, and expiry text, all shown as the bean
 * gives them.
 */
package com.quanonor.mjg.ui.holder.mygame

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.mygame.CouponListBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * 我的优惠券: one coupon, its value (pft), game, condition and expiry
 */
class CouponViewHolder(view: View) : SimpleViewHolder<CouponListBean>(view) {

    override fun setDatas(mDatas: List<CouponListBean>?, position: Int) {
        val bean = mDatas?.getOrNull(position) ?: return
        // A missing value shows "0"; the other fields show an empty string.
        mView.findViewById<TextView>(R.id.tvNum).text = bean.pft ?: "0"
        mView.findViewById<TextView>(R.id.tvName).text = bean.couponName ?: ""
        mView.findViewById<TextView>(R.id.tvContent).text = "${bean.gamename ?: ""} ${bean.cdtDesc ?: ""}"
        mView.findViewById<TextView>(R.id.tvTime).text = bean.expiry ?: ""
    }
}
