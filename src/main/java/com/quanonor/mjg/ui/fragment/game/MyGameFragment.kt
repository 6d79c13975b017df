/*
 * Shows a three-tab screen for games, cards and coupons, and loads the child fragment for the
 * selected tab into one frame. The type passed to newInstance chooses the starting tab. Tab
 * positions are used directly as the type constants, so the tabs must be added in the order 0, 1,
 * 2.
 */
package com.quanonor.mjg.ui.fragment.game

import android.os.Bundle
import android.support.design.widget.TabLayout

import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment

/**
 * 我的游戏
 */
class MyGameFragment : BaseFragment() {

    companion object {
        /**
         * 我的游戏界面
         */
        val MANAGEMENT_TYPE_MY_GAME = 0

        /**
         * 我的卡卷
         */
        val MANAGEMENT_TYPE_MY_CARD_GIFT = 1

        /**
         * 我的优惠券
         */
        val MANAGEMENT_TYPE_MY_COUPON = 2

        /**
         * Stores the type under "mGameType", the key doInitOnCreate reads back; if the key is
         * missing, the game list is shown.
         */
        fun newInstance(type: Int): MyGameFragment {
            val fragment = MyGameFragment()
            val bundle = Bundle()
            bundle.putInt("mGameType", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override var mLayoutResId: Int = R.layout.fragment_my_game

    /**
     * Holds both the tab index and the type constant, because the two are treated as the same
     * number.
     */
    private var currentType = MANAGEMENT_TYPE_MY_GAME

    /**
     * Lazy, so each child fragment is created on its first use and the same instance is reused on
     * later tab switches.
     */
    val likeFragment by lazy { MyGameLikeFragment() }

    val cardFragment by lazy { MyGameCardFragment() }

    val couponFragment by lazy { MyGameCouponFragment() }

    override fun doInitOnCreate() {
        initTitleBar(R.string.title_my_game)
        arguments?.let {
            currentType = it.getInt("mGameType", MANAGEMENT_TYPE_MY_GAME)
        }
        // The order of these three calls sets the tab positions: 0 is games, 1 is cards and 2 is
        // coupons, matching the constants.
        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.tab_my_game))
        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.tab_my_card))
        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.tab_my_coupon))
        view!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the game list.
                currentType = tab?.position ?: MANAGEMENT_TYPE_MY_GAME
                switchPages(currentType)
            }
        })
        // TabLayout selects the first tab added before the listener exists, and select() on an
        // already selected tab only reaches onTabReselected, so type 0 must be loaded directly.
        // Any other type is loaded through onTabSelected.
        if (currentType == MANAGEMENT_TYPE_MY_GAME) {
            switchPages(currentType)
        } else {
            view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(currentType)?.select()
        }
    }

    /**
     * Any position other than 1 or 2 loads the game list.
     */
    private fun switchPages(position: Int) {
        when (position) {
            MANAGEMENT_TYPE_MY_CARD_GIFT -> {
                loadRootFragment(R.id.frameMyGame, cardFragment, false, false)
            }
            MANAGEMENT_TYPE_MY_COUPON -> {
                loadRootFragment(R.id.frameMyGame, couponFragment, false, false)
            }
            else -> {
                loadRootFragment(R.id.frameMyGame, likeFragment, false, false)
            }
        }
    }
}
