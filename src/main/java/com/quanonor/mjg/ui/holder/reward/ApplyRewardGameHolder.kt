package com.quanonor.mjg.ui.holder.reward

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavizo.asia.btcps.R

/**
 * 参与申请    游戏列表  按钮
 */
class ApplyRewardGameHolder(view: View) : ApplyRewardHolder(view) {
    var ivIcon: ImageView
    var tvName: TextView
    var tvBtnApply: TextView
    var tvFuli: TextView

    init {

        // iv and tvName resolve through com.quavizo.asia.btcps.R, the button and tvFuli through
        // com.quanonor.mjg.R.
        ivIcon = view.findViewById(R.id.iv)
        tvName = view.findViewById(R.id.tvName)
        tvBtnApply = view.findViewById(com.quanonor.mjg.R.id.tvBtnRequest)
        tvFuli = view.findViewById(com.quanonor.mjg.R.id.tvFuli)
    }

}
