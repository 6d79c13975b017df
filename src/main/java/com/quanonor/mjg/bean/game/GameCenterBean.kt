/*
 * Groups three lists from one JSON response, jinpin, list and game_history, each defaulting to an
 * empty ArrayList yet nullable.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class GameCenterBean(
    @SerializedName("jinpin")
    var jinpin: List<Jinpin>? = ArrayList(),
    @SerializedName("list")
    var list: List<GameInfoBean>? = ArrayList(),
    @SerializedName("game_history")
    var game_history: List<HistoryBean>? = ArrayList(),
)
