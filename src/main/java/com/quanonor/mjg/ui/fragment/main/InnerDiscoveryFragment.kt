/*
 * Builds a discovery screen with four tabs, where each tab swaps a child fragment into the
 * frameDiscovery container. On creation it reads a stored menu config and shows the tabs that the
 * config's discover_arr names. It then gives each tab a click handler that loads that tab's
 * fragment and restyles the tabs, and clicks tab 1 so rank content appears first. processButton
 * remembers the selected tab in mCurrentTabTextView so the next selection can undo its styling.
 */
package com.quanonor.mjg.ui.fragment.main

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.menu.MenuInfoBean
import com.quanonor.mjg.ui.fragment.main.discovery.DiscoveryActivateFragment
import com.quanonor.mjg.ui.fragment.main.discovery.DiscoveryRankFragment
import com.quanonor.mjg.ui.fragment.main.discovery.DiscoveryServerFragment
import com.quanonor.mjg.ui.fragment.main.discovery.SaveMoneyStrategyFragment
import com.orhanobut.hawk.Hawk

class InnerDiscoveryFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_inner_discovery
    /**
     * initMenus must run before the loop; otherwise discover_arr is read from the default
     * MenuInfoBean.
     */
    override fun doInitOnCreate() {
        initMenus()
        // Entries matching none of the four keys are ignored, and a tab whose key is absent keeps
        // whatever visibility the layout gave it.
        for (item in menuBean.discover_arr) {
            when (item) {
                "show_money" -> requireView().findViewById<TextView>(R.id.tvTab4).visibility = View.VISIBLE
                "show_rank" -> requireView().findViewById<TextView>(R.id.tvTab1).visibility = View.VISIBLE
                "show_activate" -> requireView().findViewById<TextView>(R.id.tvTab3).visibility = View.VISIBLE
                "show_server" -> requireView().findViewById<TextView>(R.id.tvTab2).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.tvTab1).setOnClickListener {
            loadRootFragment(R.id.frameDiscovery, rankFragment, false, false)
            processButton(requireView().findViewById(R.id.tvTab1))
        }
        requireView().findViewById<TextView>(R.id.tvTab2).setOnClickListener {
            loadRootFragment(R.id.frameDiscovery, serverFragment, false, false)
            processButton(requireView().findViewById(R.id.tvTab2))
        }
        requireView().findViewById<TextView>(R.id.tvTab3).setOnClickListener {
            loadRootFragment(R.id.frameDiscovery, activateFragment, false, false)
            processButton(requireView().findViewById(R.id.tvTab3))
        }
        requireView().findViewById<TextView>(R.id.tvTab4).setOnClickListener {
            loadRootFragment(R.id.frameDiscovery, moneyFragment, false, false)
            processButton(requireView().findViewById(R.id.tvTab4))
        }
        // This simulated click runs the same load-and-style path as a user tap, and it fires
        // whether or not tab 1 was made visible.
        requireView().findViewById<TextView>(R.id.tvTab1).performClick()
    }

    lateinit var mCurrentTabTextView: TextView
    private var menuBean = MenuInfoBean()

    /**
     * Each child fragment is created on its first use and reused on later tab switches.
     */
    val rankFragment: DiscoveryRankFragment by lazy {
        DiscoveryRankFragment()
    }
    val serverFragment: DiscoveryServerFragment by lazy {
        DiscoveryServerFragment()
    }
    val activateFragment: DiscoveryActivateFragment by lazy {
        DiscoveryActivateFragment()
    }

    val moneyFragment: SaveMoneyStrategyFragment by lazy {
        SaveMoneyStrategyFragment.newInstance(false)
    }

    /**
     * The selected tab is disabled so repeated taps do nothing, and it grows from 16 to 18 sp and
     * turns bold; the previous tab is restored to its normal state.
     */
    private fun processButton(view: TextView?) {
        // The first selection has no previous tab to reset
        if (this::mCurrentTabTextView.isInitialized) {
            mCurrentTabTextView.isEnabled = true
            mCurrentTabTextView.textSize = 16f
            mCurrentTabTextView.paint.isFakeBoldText = false
        }
        if (view != null) {
            view.isEnabled = false
            view.textSize = 18f
            view.paint.isFakeBoldText = true
            mCurrentTabTextView = view
        }
    }

    private fun initMenus() {
        // Hawk returns the current bean as the default when nothing is stored under this key.
        menuBean = Hawk.get("app_init_menu", menuBean)
    }

}
