package com.quanonor.mjg.ui.holder.reward

import android.view.View
import android.widget.TextView
import com.quavizo.asia.btcps.R

/***
 * 参与申请 公告提示
 */
class ApplyRewardTitleHolder(view: View) : ApplyRewardHolder(view) {
    /**
     * The inflated layout must contain R.id.tv from com.quavizo.asia.btcps.R.
     */
    var tv: TextView
    init {
        tv = view.findViewById(R.id.tv)
    }
}
