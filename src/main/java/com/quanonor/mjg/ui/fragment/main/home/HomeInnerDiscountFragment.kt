/*
 * Fixes the inherited game type to DiscountGame and returns its own simple class name for the base
 * class.
 */
package com.quanonor.mjg.ui.fragment.main.home

import com.quanonor.mjg.enums.GameTypeEnum

/**
 * @desc :折扣Fragment
 *
 */
class HomeInnerDiscountFragment : HomeInnerAbstractFragment() {
    override var mGameType: GameTypeEnum = GameTypeEnum.DiscountGame

    override fun getGameFragmentClassName(): String {
        return javaClass.simpleName
    }
}
