package com.quanonor.mjg.enums

/**
 * The home tabs; type is the game_type the server knows (0 the mixed home page, 1 BT,
 * 2 discount, 3 H5, 4 single-player).
 */
enum class GameTypeEnum(val type: Int) {
    Recommend(0),
    BtGame(1),
    DiscountGame(2),
    Html5Game(3),
    SingleGame(4)
}
