/*
 * Binds one history entry: the icon and name. A tap opens the game's address in the browser page
 * as an H5 game. If the entry has no address, the tap opens its detail instead, with type "3".
 */
package com.quanonor.mjg.ui.holder.game

import android.view.View
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.HistoryBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.tencent.mmkv.MMKV

/**
 * An H5 game from the play history; a tap plays it again (its detail when it has no address).
 */
class GameCenterPlayedGameHolder(itemView: View) : SimpleViewHolder<HistoryBean>(itemView) {
    override fun setDatas(mDatas: List<HistoryBean>?, position: Int) {
        super.setDatas(mDatas, position)
        val bean = mDatas?.getOrNull(position) ?: return
        GlideLoadHelper.loadBTPortrait(bean.gameicon ?: "", mView.findViewById(R.id.ivIcon))
        mView.findViewById<TextView>(R.id.tvName).text = bean.gamename ?: ""
        mView.setOnClickListener {
            val url = bean.gameDownload ?: ""
            // A null or empty gameDownload falls back to the detail page.
            if (url.isEmpty()) {
                openGameDetail(bean.gameid, "3")
            } else {
                // Both browser keys are written before the page-turn event is posted.
                MMKV.defaultMMKV().encode("browser_is_h5_game", true)
                MMKV.defaultMMKV().encode("browser_url", url)
                RxBus.get().post("rx_bus_page_turn", UIPages.BROWSER_F)
            }
        }
    }
}
