package com.quanonor.mjg.ui.holder.game

import android.view.View
import com.quanonor.mjg.bean.game.SearchHistoryGameBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

class SearchHistoryHolder(view: View) : SimpleViewHolder<SearchHistoryGameBean>(view) {
    override fun setDatas(mDatas: MutableList<SearchHistoryGameBean>?, position: Int) {
       super.setDatas(mDatas, position)
        mDatas?.get(position)?.let {
            mView.findViewById<android.widget.TextView>(com.quanonor.mjg.R.id.tvName).text = it.gamename

        }
    }
}
