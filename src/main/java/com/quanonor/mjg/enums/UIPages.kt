package com.quanonor.mjg.enums

/**
 * The screens opened through the "rx_bus_page_turn" router.
 */
enum class UIPages {
    MAIN_F,
    LOGIN_F,
    REGISTER_F,
    TEST_F,
    BROWSER_F,
    IMAGE_F,
    GAME_DETAIL_F,
    GAME_CENTER_F,
    GAME_SEARCH_F,
    RECORD_F,
    SHARE_PARTNER_F,
    KEFU_F,
    NEWS_INFO_F,
    MESSAGE_INFO_F,
    COMMENT_REVIEW_RESULT_F
}
