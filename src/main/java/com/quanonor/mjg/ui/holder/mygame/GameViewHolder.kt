/*
 * Binds one favourite game. The row writes the detail keys and opens the detail page. The button
 * only posts the bean on rx_bus_cancel_like and leaves the list unchanged. Removing the game is
 * done by whoever listens to that event.
 */
package com.quanonor.mjg.ui.holder.mygame

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.mygame.UserGameInfoBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.tencent.mmkv.MMKV

/**
 * 收藏的游戏: the row opens the game, the button un-favourites it (MyGameLikeFragment listens).
 */
class GameViewHolder(view: View) : SimpleViewHolder<UserGameInfoBean>(view) {

    override fun setDatas(mDatas: List<UserGameInfoBean>?, position: Int) {
        val bean = mDatas?.getOrNull(position) ?: return
        GlideLoadHelper.getInstance().load(mContext, bean.gameicon, mView.findViewById<ImageView>(R.id.gameIconIV))
        mView.findViewById<TextView>(R.id.tv_game_name).text = bean.gamename ?: ""
        // Empty parts are skipped: genre "RPG" with size "120" gives "RPG | 120"; with an empty
        // size it gives just "RPG".
        mView.findViewById<TextView>(R.id.tv_game_type).text = listOf(bean.genreName, bean.apksize).filter { !it.isNullOrEmpty() }.joinToString(" | ")
        mView.findViewById<View>(R.id.qmuiBtn).setOnClickListener {
            RxBus.get().post("rx_bus_cancel_like", bean)
        }
        mView.setOnClickListener {
            // "-1" is stored for a missing type or id, as openGameDetail does.
            MMKV.defaultMMKV().encode("game_detail_type", bean.gameType ?: "-1")
            MMKV.defaultMMKV().encode("game_detail_id", bean.gameid ?: "-1")
            RxBus.get().post("rx_bus_page_turn", UIPages.GAME_DETAIL_F)
        }
    }
}
