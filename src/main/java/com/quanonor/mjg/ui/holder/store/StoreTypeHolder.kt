/*
 * Binds a payment-method row in the store and forwards taps to the StoreFragment found in the
 * row's tag_first tag during init, passing the tapped bean to onPayTypeChoose.
 */
package com.quanonor.mjg.ui.holder.store

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.store.PayTypeBean
import com.quanonor.mjg.ui.fragment.main.StoreFragment
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * 商城-支付方式列表项
 */
class StoreTypeHolder(view: View) : SimpleViewHolder<PayTypeBean>(view) {

    /**
     * Stays null when the tag holds anything else, and taps then do nothing.
     */
    var mFragment: StoreFragment? = null

    override fun init() {
        super.init()

        (mView.getTag(R.id.tag_first)).let {
            if (it != null) {
                if (it is StoreFragment) {
                    mFragment = it
                }
            }
        }
    }

    override fun setDatas(mDatas: List<PayTypeBean>?, position: Int) {
        super.setDatas(mDatas, position)

        if (mDatas != null) {
            val bean = mDatas[position]
            if (bean != null) {
                mView?.let {
                    (it.findViewById(R.id.ivIcon) as ImageView?)?.setImageResource(bean.icon)
                    (it.findViewById(R.id.tvName) as TextView?)?.setText(bean.name)
                    // The listener is replaced on every bind, so it captures this position's bean
                    // rather than one from an earlier binding of a recycled view.
                    it.setOnClickListener {
                        mFragment?.onPayTypeChoose(bean)
                    }
                }
            }
        }
    }

}
