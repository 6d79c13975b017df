/*
 * Keeps one past search entry, holding only the game name.
 */
package com.quanonor.mjg.bean.game

data class SearchHistoryGameBean(
    var gamename: String = ""
)
