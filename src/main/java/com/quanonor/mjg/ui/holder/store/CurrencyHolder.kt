/*
 * Shows one currency label per row and marks the selected one by comparing the row position with
 * the shared static StoreFragment.CURRENT_CURRENCY_POSITION.
 */
package com.quanonor.mjg.ui.holder.store

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.ui.fragment.main.StoreFragment
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * 币种
 */
class CurrencyHolder(view: View) : SimpleViewHolder<String>(view) {

    override fun setDatas(mDatas: List<String>?, position: Int) {
        super.setDatas(mDatas, position)

        if (mDatas != null) {
            val bean = mDatas[position]
            if (bean != null) {
                // The label and the row are disabled only at the selected position. With the index
                // at 2, row 2 is disabled and every other row is re-enabled.
                mView?.let {
                    (it.findViewById(R.id.tv) as TextView?)?.text = bean
                    (it.findViewById(R.id.tv) as TextView?)?.isEnabled = StoreFragment.CURRENT_CURRENCY_POSITION != position
                    it.isEnabled = StoreFragment.CURRENT_CURRENCY_POSITION != position
                }
            }
        }
    }

}
