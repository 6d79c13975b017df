/*
 * Binds one featured game's icon and name. A tap first records the click through TongJiModel with
 * the game's tj_position and tj_position_id, then opens the detail page for its gameid and
 * gameType.
 */
package com.quanonor.mjg.ui.holder.game

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.Jinpin
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * A featured game of the game centre's top row; a tap counts the click and opens its detail.
 */
class GameCenterRecommendGameHolder(itemView: View) : SimpleViewHolder<Jinpin>(itemView) {
    override fun setDatas(mDatas: List<Jinpin>?, position: Int) {
        super.setDatas(mDatas, position)
        val bean = mDatas?.getOrNull(position) ?: return
        GlideLoadHelper.loadBTPortrait(bean.gameicon ?: "", mView.findViewById(R.id.ivIcon))
        mView.findViewById<TextView>(R.id.tvName).text = bean.gamename ?: ""
        mView.setOnClickListener {
            // The click is saved before navigating, so it is counted even though the page changes.
            TongJiModel.save(bean.tj_position, bean.tj_position_id)
            openGameDetail(bean.gameid, bean.gameType)
        }
    }
}
