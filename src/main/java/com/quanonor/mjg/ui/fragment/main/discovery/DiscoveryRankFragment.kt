package com.quanonor.mjg.ui.fragment.main.discovery

import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.ui.fragment.main.discovery.rank.RankAreaFragment

/**
 * The rank tab of discovery: the hot rank (area 1) and the new-games rank (area 2) of gameranking,
 * each a RankAreaFragment; the selected tab is disabled.
 */
class DiscoveryRankFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_discovery_rank

    val hotFragment: RankAreaFragment by lazy { RankAreaFragment.newInstance(1) }
    val newFragment: RankAreaFragment by lazy { RankAreaFragment.newInstance(2) }

    override fun doInitOnCreate() {
        val tvHot = mRootView.findViewById<TextView>(R.id.tvRankHot)
        val tvNew = mRootView.findViewById<TextView>(R.id.tvRankNew)
        tvHot.setOnClickListener {
            loadRootFragment(R.id.frameRank, hotFragment, false, false)
            tvHot.isEnabled = false
            tvNew.isEnabled = true
        }
        tvNew.setOnClickListener {
            loadRootFragment(R.id.frameRank, newFragment, false, false)
            tvNew.isEnabled = false
            tvHot.isEnabled = true
        }
        tvHot.performClick()
    }
}
