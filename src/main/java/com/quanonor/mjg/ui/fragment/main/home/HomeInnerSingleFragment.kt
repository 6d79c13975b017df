/*
 * Fixes the inherited game type to SingleGame and returns its own simple class name for the base
 * class.
 */
package com.quanonor.mjg.ui.fragment.main.home

import com.quanonor.mjg.enums.GameTypeEnum

/**
 * @desc :单机Fragment
 *
 */
class HomeInnerSingleFragment : HomeInnerAbstractFragment() {
    override var mGameType: GameTypeEnum = GameTypeEnum.SingleGame

    override fun getGameFragmentClassName(): String {
        return javaClass.simpleName
    }
}
