/*
 * Binds one recommended-game row from the entry at the given position. The icon is loaded through
 * GlideLoadHelper with an empty path when gameicon is null, and the name and genre name are
 * written unchanged into their text views.
 */
package com.quanonor.mjg.ui.holder.game

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.SearchRecommendGameBean
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder

class SearchRecommendGameHolder(view: View) : SimpleViewHolder<SearchRecommendGameBean>(view) {
    override fun setDatas(mDatas: MutableList<SearchRecommendGameBean>?, position: Int) {
       super.setDatas(mDatas, position)
        mDatas?.get(position)?.let {
            GlideLoadHelper.loadBTPortrait(it.gameicon?:"",mView.findViewById(R.id.ivIcon))
            mView.findViewById<TextView>(R.id.tvName).text=it.gamename
            mView.findViewById<TextView>(R.id.tvGener).text=it.genreName
        }
    }
}
