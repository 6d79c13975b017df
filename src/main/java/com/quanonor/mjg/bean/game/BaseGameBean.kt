/*
 * Six mutable game strings that default to empty; being a data class gives value equality and
 * copy().
 */
package com.quanonor.mjg.bean.game

data class BaseGameBean(
    var gameName: String = "",
    var gameIcon: String = "",
    var gameId: String = "",
    var gameType:String = "",
    var gamePackageName:String = "",
    var gameDownloadUrl:String = ""
)
