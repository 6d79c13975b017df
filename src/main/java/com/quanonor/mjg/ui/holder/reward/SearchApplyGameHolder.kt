/*
 * Binds one RebateInfoBean to a search-result row. init looks up the row's views, then setDatas
 * picks the item at the given position, keeps it, loads its icon through GlideLoadHelper and shows
 * its name. The views stay null until init runs.
 */
package com.quanonor.mjg.ui.holder.reward

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.apply.RebateInfoBean
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder

class SearchApplyGameHolder : SimpleViewHolder<RebateInfoBean> {

    private var mRootView: LinearLayout? = null
    private var mIv: ImageView? = null
    private var mTv: TextView? = null
    private var mTvRequest: TextView? = null

    /**
     * Holds the item from the latest setDatas call, so reading it before any bind throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var gameInfoBean: RebateInfoBean

    constructor(itemView: View) : super(itemView) {}

    override fun init() {
        super.init()

        // Because as does not accept null, a missing id or a view of another type throws here.
        mRootView = mView.findViewById(R.id.rootView) as LinearLayout
        mIv = mView.findViewById(com.quavizo.asia.btcps.R.id.iv) as ImageView
        mTv = mView.findViewById(com.quavizo.asia.btcps.R.id.tvName) as TextView
        mTvRequest = mView.findViewById(R.id.tvBtnRequest) as TextView
    }

    override fun setDatas(mDatas: List<RebateInfoBean>, position: Int) {
        super.setDatas(mDatas, position)
        // Throws if position is out of range.
        gameInfoBean = mDatas.get(position)

        // Without an icon view the name is left unset as well
        GlideLoadHelper.getInstance().load(mContext, gameInfoBean.gameicon, mIv ?: return)
        // A null gamename is replaced by an empty string.
        mTv?.text = gameInfoBean.gamename ?: ""

    }

}
