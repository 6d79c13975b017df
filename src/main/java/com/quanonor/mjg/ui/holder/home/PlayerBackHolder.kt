/*
 * Binds a reward row, choosing the icon and label text by whether the bean is integral.
 */
package com.quanonor.mjg.ui.holder.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.PlayerBackBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

class PlayerBackHolder(view: View) : SimpleViewHolder<PlayerBackBean>(view) {


    override fun setDatas(mDatas: MutableList<PlayerBackBean>?, position: Int) {
        super.setDatas(mDatas, position)
        // A null list binds nothing; a position outside the list throws.
        val bean = mDatas?.get(position)
        if(bean != null){
            if(bean.isIntegral){
                mView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.ic_player_back_coin)
                // The label joins the jifen string, an x and the name, so a name of 100 shows as
                // that string followed by x100.
                mView.findViewById<TextView>(R.id.tvName).text = "${mContext.getString(R.string.jifen)}x${bean.name}"
            }else{
                mView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.ic_player_back_coupon)
                mView.findViewById<TextView>(R.id.tvName).text = bean.name
            }
            mView.findViewById<TextView>(R.id.tvContent).text = bean.explain
        }
    }
}
