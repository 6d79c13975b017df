package com.quanonor.mjg.ui.holder.home

import android.content.Context
import android.view.View
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.home.HomeGameBean
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.ui.holder.game.openGameDetail
import com.quanonor.mjg.ui.holder.game.toRankBean
import com.quanonor.mjg.ui.holder.rank.RankHolder
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * A game row of a home tab (item_home_game_common), bound like GameCenterCommonGameHolder through
 * a RankHolder on the same view. A tap counts the click and opens the detail.
 */
class GameItemHolder(itemView: View) : SimpleViewHolder<HomeGameBean>(itemView) {
    private val rank = RankHolder(itemView)
    private var mGameType = "1"

    fun init(context: Context, fragment: BaseFragment, gameType: String) {
        mContext = context
        mView.setTag(R.id.tag_first, fragment)
        mGameType = gameType
        rank.init()
    }

    fun setData(bean: HomeGameBean?) {
        if (bean == null) return
        val type = if (bean.gameType.isNullOrEmpty()) mGameType else bean.gameType
        rank.setDatas(listOf(toRankBean(bean).apply { gameType = type }), 0)
        mView.setOnClickListener {
            TongJiModel.save(bean.tj_position, bean.tj_position_id)
            openGameDetail(bean.gameid, type)
        }
    }
}
