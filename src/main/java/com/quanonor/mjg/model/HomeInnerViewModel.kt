/*
 * Keeps home list state for two tabs, hot and new, each with its own list, page, end flag and
 * scroll position. isHot picks which tab's values apply.
 */
package com.quanonor.mjg.model

import com.quanonor.mjg.bean.home.HomeBean
import com.quanonor.mjg.bean.home.HomeIndexBean
import com.quanonor.mjg.bean.home.TrialGameBean
import me.jessyan.lifecyclemodel.LifecycleModel
import java.util.ArrayList

class HomeInnerViewModel : LifecycleModel {

    var isHot: Boolean = true
    var hotList: List<HomeIndexBean> = ArrayList()
    var newList: List<HomeIndexBean> = ArrayList()
    var data: HomeBean? = null
    var hotPage = 1
    var newPage = 1
    var isHotNoMore: Boolean = false
    var isNewNoMore: Boolean = false
    var hotPosition: Int = 0
    var newPosition = 0

    /**
     * For example, with isHot false and isNewNoMore true it returns true whatever isHotNoMore is.
     */
    fun getNoMore(): Boolean {
        return if (isHot) {
            isHotNoMore
        } else {
            isNewNoMore
        }
    }
    var trialData: TrialGameBean? = null
    /**
     * There is nothing to release, because all state is held in plain fields.
     */
    override fun onCleared() {

    }

}
