package com.quanonor.mjg.ui.holder.game

import android.view.View
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.bean.game.GameInfoBean
import com.quanonor.mjg.bean.rank.RankBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.ui.holder.rank.RankHolder
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.tencent.mmkv.MMKV

/**
 * A game row of the game centre. item_home_game_common holds the views of item_gameinfo_rank, so
 * the row is bound by a RankHolder on the same view: tags, discount label, the download / open /
 * play button through the tag_first fragment, and the row opening the game detail.
 */
class GameCenterCommonGameHolder(itemView: View) : SimpleViewHolder<GameInfoBean>(itemView) {
    private val rank = RankHolder(itemView)

    override fun init() {
        super.init()
        rank.init()
    }

    override fun setDatas(mDatas: List<GameInfoBean>?, position: Int) {
        super.setDatas(mDatas, position)
        mDatas?.getOrNull(position)?.let { rank.setDatas(listOf(toRankBean(it)), 0) }
    }
}

/**
 * The game beans share their JSON names with RankBean, so a Gson round trip copies the fields that
 * RankHolder shows.
 */
fun toRankBean(bean: Any): RankBean = Gson().let { it.fromJson(it.toJson(bean), RankBean::class.java) }

/**
 * Opens the game detail page, as the holders without a fragment do.
 */
fun openGameDetail(gameId: String?, gameType: String?) {
    MMKV.defaultMMKV().encode("game_detail_id", gameId ?: "-1")
    MMKV.defaultMMKV().encode("game_detail_type", gameType ?: "-1")
    RxBus.get().post("rx_bus_page_turn", UIPages.GAME_DETAIL_F)
}
