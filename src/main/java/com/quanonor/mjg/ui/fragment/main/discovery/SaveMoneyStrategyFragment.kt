package com.quanonor.mjg.ui.fragment.main.discovery

import android.os.Bundle
import android.view.View
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment

/**
 * The save-money strategy: a page of tips. Opened on its own it shows a title bar; embedded in
 * discovery (newInstance(false)) it does not.
 */
class SaveMoneyStrategyFragment : BaseFragment() {
    companion object {
        fun newInstance(isShowTitle: Boolean): SaveMoneyStrategyFragment {
            val fragment = SaveMoneyStrategyFragment()
            fragment.arguments = Bundle().apply { putBoolean("isShowTitle", isShowTitle) }
            return fragment
        }
    }

    override var mLayoutResId = R.layout.fragment_save_money_strategy

    override fun doInitOnCreate() {
        if (arguments?.getBoolean("isShowTitle", true) != false) {
            initTitleBar(R.string.tab_save_money)
        } else {
            mRootView.findViewById<View>(R.id.header).visibility = View.GONE
        }
    }
}
