package com.quanonor.mjg.ui.holder.reward

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 参与申请  游戏列表   父类
 */
open class ApplyRewardHolder(view: View) : RecyclerView.ViewHolder(view)
