package com.quanonor.mjg.ui.holder.reward

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R

/**
 * 参与申请   游戏列表开服提示
 */
class ApplyRewardExpandedHolder(view: View) : ApplyRewardHolder(view) {

    var tvOpen: TextView
    var tvClose: TextView

    /**
     * Both ids come from com.quanonor.mjg.R; the layout must define tvOpen and tvClose.
     */
    init {
        tvOpen = view.findViewById(R.id.tvOpen)
        tvClose = view.findViewById(R.id.tvClose)
    }
}
