/*
 * Holds one reservable game with its genre, online time, reservation flag and reservation count,
 * all as nullable strings that default to empty.
 */
package com.quanonor.mjg.bean.book

data class BookGameInfo(
    var gamename: String? = "",
    var gameid: String? = "",
    var gameicon: String? = "",
    var genre: String? = "",
    var genre2: String? = "",
    var game_online_time: String? = "",
    var genre_name: String? = "",
    var is_reservation: String? = "",    //     是否已预约
    var reservation_count: String? = "" //     预约人数
)
