/*
 * Holds process-wide home screen state: LiveData for the parsed and raw home payloads, a download
 * flag and a hot-tab flag, plain lists of hot and new items, and flags for screens already shown.
 */
package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData
import com.quanonor.mjg.bean.home.HomeBean
import com.quanonor.mjg.bean.home.HomeIndexBean

object HomeViewModel {

    val homeData = MutableLiveData<HomeBean>()

    val homeJsonData = MutableLiveData<String>()

    val homeDownload = MutableLiveData<Boolean>()

    val homeHot = MutableLiveData<Boolean>()

    val homeHotList: MutableList<HomeIndexBean> = mutableListOf()

    val homeNewList: MutableList<HomeIndexBean> = mutableListOf()

    var isVersionUpdate: Boolean = false

    var isSplashTurn: Boolean = false

    var isUserBack: Boolean = false

    var isGuideShow: Boolean = false

    var isNotificationShow: Boolean = false

    init {
        homeDownload.value = false
        homeHot.value = true
    }

    /**
     * Loaded data is reset, but homeHot and the plain boolean flags keep their values, and
     * observers of homeData and homeJsonData receive null.
     */
    fun clear() {
        homeData.value = null
        homeJsonData.value = null
        homeDownload.value = false
        homeHotList.clear()
        homeNewList.clear()
    }
}
