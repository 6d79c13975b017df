/*
 * Tracks a home tab's vertical scroll offset in the fragment's mY. Banner autoplay stops once the
 * offset passes the banner's bottom edge and restarts above it. A back-to-top icon appears once
 * the first visible row is past position 5.
 */
package com.quanonor.mjg.ui.fragment.main.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quanonor.mjg.R
import com.youth.banner.Banner

/**
 *   des: 监听滚动 做相应处理
 */

class HomeInnerScrollListener(private val contentView: View,private val fragment: HomeInnerAbstractFragment): RecyclerView.OnScrollListener() {

    override fun onScrolled( recyclerView: RecyclerView,  dx: Int,  dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The offset is summed from dy, not read from the list, and is kept on the fragment across
        // calls.
        fragment.mY += dy
        // A missing banner counts as bottom 0. With a banner bottom of 400, mY 401 stops autoplay
        // and mY 400 keeps it playing.
        if (fragment.mY > contentView.findViewById<Banner>(R.id.bannerVp)?.getBottom() ?: 0) { //滑动的距离Y>HEIGH
            //停止轮播自动播放
            contentView.findViewById<Banner>(R.id.bannerVp)?.stopAutoPlay()
        } else {
            contentView.findViewById<Banner>(R.id.bannerVp)?.startAutoPlay()
        }
        // Position 6 onward shows the icon, while a missing list or a non-linear layout manager
        // gives 0 and hides it.
        val firstVisiblePosition =(fragment.requireView().findViewById<XRecyclerView>(R.id.xRlv)?.layoutManager as? LinearLayoutManager
            )?.findFirstVisibleItemPosition() ?: 0
        if (firstVisiblePosition > 5 ) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_action_top)?.visibility = View.VISIBLE
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.iv_action_top)?.visibility = View.GONE
        }
    }

}
