/*
 * Game id, type, name and icon, each prefilled with a non-empty default.
 */
package com.quanonor.mjg.bean.comment

data class PlayedGameBean(
    var gameid: String? = "8863",
    var game_type: String? = "3",
    var gamename: String? = "游戏名",
    var gameicon: String? = "http://img.cdn.example/2018/09/14/5b9b4e2f19712.png"
)
