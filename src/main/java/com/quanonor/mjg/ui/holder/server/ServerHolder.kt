package com.quanonor.mjg.ui.holder.server

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.ServerInfoBean
import com.quanonor.mjg.ui.holder.game.openGameDetail
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder

/**
 * A server opening: game icon and name, genre and size, the discount label, the server's name and
 * opening time. The bean has no download address, so the row and its button open the game detail,
 * where the game is downloaded or played.
 */
class ServerHolder(itemView: View) : SimpleViewHolder<ServerInfoBean>(itemView) {
    override fun setDatas(mDatas: List<ServerInfoBean>?, position: Int) {
        super.setDatas(mDatas, position)
        val bean = mDatas?.getOrNull(position) ?: return
        GlideLoadHelper.getInstance().load(mContext, bean.gameicon ?: "", mView.findViewById(R.id.gameIconIV))
        mView.findViewById<TextView>(R.id.tv_game_name).text = bean.gamename ?: ""
        mView.findViewById<TextView>(R.id.tv_game_type).text =
            if (bean.gameType == "3") bean.genreName ?: "" else "${bean.genreName ?: ""} | ${bean.apksize ?: "0"} MB"
        // Seconds, as in SearchServerHolder.
        mView.findViewById<TextView>(R.id.tv_server_time).text = BTUtils.getDay((bean.begintime?.toLongOrNull() ?: 0) * 1000)
        mView.findViewById<TextView>(R.id.tv_server_name).text = bean.servername ?: ""
        val disc = bean.discount ?: 0
        mView.findViewById<TextView>(R.id.tv_tag).apply {
            // Discounts are on a 10-point scale, shown as the percent saved, as in RankHolder.
            visibility = if (bean.gameType != "1" && bean.hideDiscountLabel != 1 && disc in 1..9) View.VISIBLE else View.GONE
            text = "${mContext.getString(R.string.youhui)} ${10 * (10 - disc)}%"
        }
        mView.findViewById<TextView>(R.id.qmuiBtn).setText(if (bean.gameType == "3") R.string.kaishiwan else R.string.dl_xiazai)
        val open = View.OnClickListener { openGameDetail(bean.gameid, bean.gameType) }
        mView.findViewById<View>(R.id.qmuiBtn).setOnClickListener(open)
        mView.setOnClickListener(open)
    }
}
