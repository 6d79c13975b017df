/*
 * Binds a home-list title row: setData shows the game name, and a tap on the row records the
 * bean's tj values, stores its game type under game_center_type (with "1" when it is null) and
 * asks the fragment given to init to turn to the game-center page.
 */
package com.quanonor.mjg.ui.holder.home

import android.content.Context
import android.view.View
import android.widget.TextView

import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.home.HomeGameBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.tencent.mmkv.MMKV

open class GameTitleHolder(view: View) : SimpleViewHolder<HomeGameBean>(view) {

    private var mFragment: BaseFragment? = null

    /**
     * This must run before a click for the page turn to happen; otherwise mFragment is null and
     * the click only records and stores.
     */
    fun init(context: Context, fragment: BaseFragment) {
        mContext = context
        mView.setTag(R.id.tag_first, fragment)
        mFragment = fragment
    }

    override fun setDatas(mDatas: MutableList<HomeGameBean>?, position: Int) {
        super.setDatas(mDatas, position)
    }

    fun setData(bean: HomeGameBean?, position: Int) {
        if (bean != null) {
            mView.setOnClickListener {
                TongJiModel.save(bean.tj_position,bean.tj_position_id)
                MMKV.defaultMMKV().encode("game_center_type", bean.gameType ?: "1")
                mFragment?.turn(UIPages.GAME_CENTER_F)
            }
            mView.findViewById<TextView>(R.id.tvTitle).text = bean.gamename ?: ""
        }

    }

}
