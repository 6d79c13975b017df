/*
 * Defines string tags as const vals, each with a short comment, so that code sharing a tag refers
 * to one constant instead of repeating a literal.
 */
package com.quanonor.mjg.extend.fields

/**
 * Tags are matched by their string value, so every value must stay unique; RX_BUS_APP_STATUS, for
 * one, holds rx_bus_status_bar, so search by value and by name separately.
 */
object RxBusTags {
    /**
     * 切换页面
     */
    const val RX_BUS_PAGE_TURN = "rx_bus_page_turn"
    /**
     * 通知栏反射
     */
    const val RX_BUS_APP_STATUS= "rx_bus_status_bar"
    /**
     * 提交申请页面跳转
     */
    const val RX_BUS_APPLY_DETAIL= "rx_bus_apply_detail"
    /**
     * 签到afg 滑动跳转
     */
    const val RX_BUS_SIGN_SCROLL= "rx_bus_sign_scroll"
    /**
     * 取消喜欢
     */
    const val RX_BUS_CANCEL_LIKE= "rx_bus_cancel_like"
    /**
     * 首页 bottomDialog 上表
     */
    const val RX_BUS_DRAG_VIEW= "rx_bus_drag_view"

    /**
     * 网络变化
     */
    const val RX_BUS_NET_STATE="rx_bus_net_state"

    /**
     * 域名轮询成功
     */
    const val RX_BUS_DOMAIN_OK="rx_bus_domain_ok"


    /**
     * 自定义消息 弹跳窗
     */
    const val RX_BUS_MESSAGE="rx_bus_message"

    /**
     * 语言编号切换
     */
    const val RX_BUS_LANG="rx_bus_language"

    /**
     * 商店成功
     */
    const val RX_BUS_STORE_SUCCESS="rx_bus_store_success"

    /**
     * 入排行榜
     */
    const val RX_BUS_TO_RANK="rx_bus_to_rank"

    /**
     *  跳转
     */
    const val  RX_BUS_JUMP="rx_bus_jump"

    /**
     *  我的游戏优惠卷弹窗
     */
    const val  RX_BUS_MY_GAME_COUPON_DLG="rx_bus_my_game_coupon_dlg"

    /**
     * app跟新
     */
    const val RX_BUS_APP_UPDATE="rx_bus_app_update"

    /**
     * Home 浮窗
     */
    const val RX_BUS_HOME_FLOAT="rx_bus_home_float"
}
