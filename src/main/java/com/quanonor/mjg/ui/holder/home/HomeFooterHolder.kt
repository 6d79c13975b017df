/*
 * Footer row holder; setDatas only delegates to the base class, so nothing item-specific is bound.
 */
package com.quanonor.mjg.ui.holder.home

import android.view.View

import com.quanonor.mjg.xrlv.SimpleViewHolder

class HomeFooterHolder(itemView: View?) : SimpleViewHolder<Any>(itemView) {

    override fun setDatas(mDatas: MutableList<Any>?, position: Int) {
        super.setDatas(mDatas, position)
    }
}
