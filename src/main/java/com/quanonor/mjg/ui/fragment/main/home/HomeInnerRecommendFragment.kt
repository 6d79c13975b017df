/*
 * Fixes the inherited game type to Recommend and returns its own simple class name for the base
 * class.
 */
package com.quanonor.mjg.ui.fragment.main.home

import com.quanonor.mjg.enums.GameTypeEnum

/**
 * @desc :推荐Fragment
 *
 */
class HomeInnerRecommendFragment : HomeInnerAbstractFragment() {
    override var mGameType: GameTypeEnum = GameTypeEnum.Recommend

    override fun getGameFragmentClassName(): String {
        return javaClass.simpleName
    }
}
