/*
 * Binds one search-history row by writing the name of the entry at the given position into its
 * name view, and a null list or entry leaves the row unchanged.
 */
package com.quanonor.mjg.ui.holder.game

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.SearchHistoryGameBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

class SearchHistoryHolder(view: View) : SimpleViewHolder<SearchHistoryGameBean>(view) {
    override fun setDatas(mDatas: MutableList<SearchHistoryGameBean>?, position: Int) {
       super.setDatas(mDatas, position)
        mDatas?.get(position)?.let {
            mView.findViewById<TextView>(R.id.tvName).text = it.gamename

        }
    }
}
