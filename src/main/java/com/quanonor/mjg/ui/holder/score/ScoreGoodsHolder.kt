/*
 * Binds one exchangeable coupon card in the score center list. It shows the coupon name, points
 * price, range and face amount, and picks a matching color family for the badge background and
 * icon from that amount. The ScoreCenterFragment is read from the view's tag when the holder is
 * built. Tapping anywhere on the card passes the coupon and its list position to that fragment's
 * exchange.
 */
package com.quanonor.mjg.ui.holder.score

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.score.ScoreGood
import com.quanonor.mjg.ui.fragment.score.ScoreCenterFragment
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.qmuiteam.qmui.layout.QMUILinearLayout

class ScoreGoodsHolder(view: View) : SimpleViewHolder<ScoreGood>(view) {

    var mFragment: ScoreCenterFragment? = null
    init {
        val tag = view.getTag(R.id.tag_first)
        if (tag is ScoreCenterFragment) {
            mFragment = tag
        }
    }

    override fun setDatas(mDatas: List<ScoreGood>?, position: Int) {
        super.setDatas(mDatas, position)
        mDatas ?: return
        val good = mDatas[position] ?: return
        mView.apply {
            // The arguments are a 5dp corner radius, a 5dp shadow elevation and a shadow alpha of
            // 1, applied again on every bind.
            findViewById<QMUILinearLayout>(R.id.qmuiBtn).setRadiusAndShadow(SizeUtils.dp2px(5f),SizeUtils.dp2px(5f),1f);
            // tvLimit is shown only when expiry has content; null or empty hides it.
            if (good.expiry == null || good.expiry?.isEmpty() == true) {
                findViewById<TextView>(R.id.tvLimit).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvLimit).visibility = View.VISIBLE
            }
            // A missing range falls back to the tongyong string, which needs mContext to be set.
            findViewById<TextView>(R.id.tvCouponRange).text = good.range ?: mContext?.getString(R.string.tongyong)
            // amount arrives as text; a missing or non-numeric value becomes 0, so "30" gives 30
            // and "abc" gives 0.
            val num = (good.amount ?: "0").toIntOrNull() ?: 0
            findViewById<TextView>(R.id.tvImgNum).text = num.toString()
            // Amounts from 0 to 10 are blue, 11 to 50 purple and 51 to 100 yellow; anything else,
            // negatives included, is red. For example, 30 gives purple. The icon below uses the
            // same bands, so both blocks must change together.
            findViewById<TextView>(R.id.tvYouHuiQuan).setBackgroundResource(
                when (num) {
                    in 0..10 -> {
                        R.drawable.shape_bg_coupon_blue
                    }
                    in 11..50 -> {
                        R.drawable.shape_bg_coupon_purple
                    }
                    in 51..100 -> {
                        R.drawable.shape_bg_coupon_yellow
                    }
                    else -> {
                        R.drawable.shape_bg_coupon_red
                    }
                }

            )
            findViewById<ImageView>(R.id.ivCoupon).setImageResource(
                when (num) {
                    in 0..10 -> {
                        R.mipmap.ic_coupon_blue
                    }
                    in 11..50 -> {
                        R.mipmap.ic_coupon_purple
                    }
                    in 51..100 -> {
                        R.mipmap.ic_coupon_yellow
                    }
                    else -> {
                        R.mipmap.ic_coupon_red
                    }
                }
            )
            // The card passes the position captured at bind time; with no fragment, taps are
            // ignored.
            setOnClickListener {
                if (mFragment != null) {
                    mFragment?.exchange(good,position)
                }
            }
            // A missing points price shows as "0".
            findViewById<TextView>(R.id.tvIntegral).text = good.intergral?:"0"
            findViewById<TextView>(R.id.tvCoupon).text = good.couponName.toString()
        }
    }

}
