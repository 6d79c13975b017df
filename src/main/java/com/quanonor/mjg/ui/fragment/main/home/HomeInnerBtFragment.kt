/*
 * Fixes the inherited game type to BtGame and returns its own simple class name for the base
 * class.
 */
package com.quanonor.mjg.ui.fragment.main.home

import com.quanonor.mjg.enums.GameTypeEnum

/**
 * @desc :BTFragment
 *
 */
class HomeInnerBtFragment : HomeInnerAbstractFragment() {
    override var mGameType: GameTypeEnum = GameTypeEnum.BtGame

    override fun getGameFragmentClassName(): String {
        return javaClass.simpleName
    }
}
