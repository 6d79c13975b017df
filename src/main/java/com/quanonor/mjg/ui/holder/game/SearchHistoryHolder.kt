package com.quanonor.mjg.ui.holder.game

import android.view.View
import com.quanonor.mjg.bean.game.SearchHistoryGameBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

class SearchHistoryHolder(view: View) : SimpleViewHolder<SearchHistoryGameBean>(view) {
    override fun setDatas(mDatas: MutableList<SearchHistoryGameBean>?, position: Int) {
       super.setDatas(mDatas, position)
        // No fields are bound here, so each row shows only its layout defaults.
        mDatas?.get(position)?.let {

        }
    }
}
