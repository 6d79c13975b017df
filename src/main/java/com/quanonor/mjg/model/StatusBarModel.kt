/*
 * Shares a status bar builder; reading bar before it is assigned throws, so check checkInit()
 * first.
 */
package com.quanonor.mjg.model

import com.github.zackratos.ultimatebar.UltimateBar

object StatusBarModel {
    lateinit var bar: UltimateBar.Builder
    var currentStatusBar = 0
    fun checkInit() = ::bar.isInitialized
}
