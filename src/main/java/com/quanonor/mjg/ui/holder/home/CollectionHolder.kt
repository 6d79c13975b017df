package com.quanonor.mjg.ui.holder.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.home.HomeGameBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.tencent.mmkv.MMKV

/**
 * A game-collection card of a home tab: its picture and title; a tap opens the game centre of the
 * collection's game type.
 */
class CollectionHolder(itemView: View) : SimpleViewHolder<HomeGameBean>(itemView) {

    fun setData(bean: HomeGameBean?) {
        if (bean == null) return
        GlideLoadHelper.getInstance().load(mContext, bean.pic ?: "", mView.findViewById<ImageView>(R.id.iv))
        mView.findViewById<TextView>(R.id.tvName).text = bean.title ?: ""
        mView.setOnClickListener {
            TongJiModel.save(bean.tj_position, bean.tj_position_id)
            MMKV.defaultMMKV().encode("game_center_type", if (bean.gameType.isNullOrEmpty()) "1" else bean.gameType)
            RxBus.get().post("rx_bus_page_turn", UIPages.GAME_CENTER_F)
        }
    }
}
