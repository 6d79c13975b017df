/*
 * Binds one server-listing row for a game, showing its icon, its name and a day text that BTUtils
 * builds from the server start time. Depending on the game type, it also shows a coloured tag and
 * a label on the action button. The start time arrives in seconds and is scaled to milliseconds
 * before it is passed on. Each branch of the type switch sets the tag text, the tag colour and the
 * button label together, so a new type needs all three.
 */
package com.quanonor.mjg.ui.holder.game

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.SearchServerBean
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

class SearchServerHolder(view: View) : SimpleViewHolder<SearchServerBean>(view) {
    override fun setDatas(mDatas: MutableList<SearchServerBean>?, position: Int) {
       super.setDatas(mDatas, position)
        mDatas?.get(position)?.let {
            GlideLoadHelper.loadBTPortrait(it.gameicon?:"",mView.findViewById(R.id.ivIcon))
            mView.findViewById<TextView>(R.id.tvName).text=it.gamename?:""
            // begintime is in seconds
            val beginTime=((it.begintime?:"0").toLongOrNull()?:0)*1000
            mView.findViewById<TextView>(R.id.tvGenre).text= BTUtils.getDay(beginTime)
            // A null or unmatched type leaves the tag text, the button text and the colour as they
            // already were.
            val roundDrawable = mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).background as QMUIRoundButtonDrawable
            it.gameType?.let { gt ->
                when(gt){
                    "1"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiBtn).text=mContext.getString(R.string.dl_xiazai)
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text="BT"
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#ff4c4d"))
                    }
                    "2"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiBtn).text=mContext.getString(R.string.dl_xiazai)
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.guanfu)
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#4C97FF"))
                    }
                    "3"->{
                        // Type "3" is the only one whose button offers play instead of download,
                        // and types "2" and "4" share the same tag text and colour.
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiBtn).text=mContext.getString(R.string.start_play)
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text="H5"
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#29CCA3"))
                    }
                    "4"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiBtn).text=mContext.getString(R.string.dl_xiazai)
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.guanfu)
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#4C97FF"))
                    }
                    else->{}
                }
            }
        }
    }
}
