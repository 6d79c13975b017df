/*
 * Fills a payment-method row with the bean's icon and name resources, looking the views up by id
 * on each bind and skipping any that are absent.
 */
package com.quanonor.mjg.ui.holder.store

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.store.PayTypeBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * 支付方式
 */
class PayTypeHolder(view: View) : SimpleViewHolder<PayTypeBean>(view) {

    override fun setDatas(mDatas: List<PayTypeBean>?, position: Int) {
        super.setDatas(mDatas, position)

        // A null list or a null entry leaves the row as it was.
        if (mDatas != null) {
            val bean = mDatas[position]
            if (bean != null) {
                mView?.let {
                    (it.findViewById(R.id.iv) as ImageView?)?.setImageResource(bean.icon)
                    (it.findViewById(R.id.tv) as TextView?)?.setText(bean.name)
                }
            }
        }
    }
}
