/*
 * Fixes the inherited game type to Html5Game and returns its own simple class name for the base
 * class.
 */
package com.quanonor.mjg.ui.fragment.main.home

import com.quanonor.mjg.enums.GameTypeEnum

/**
 * @desc :H5Fragment
 *
 */
class HomeInnerH5Fragment : HomeInnerAbstractFragment() {
    override var mGameType: GameTypeEnum = GameTypeEnum.Html5Game

    override fun getGameFragmentClassName(): String {
        return javaClass.simpleName
    }
}
