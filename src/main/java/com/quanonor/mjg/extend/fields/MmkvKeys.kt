/*
 * Gathers string keys for stored values as const vals in one object, grouped by feature under
 * short comments: login and device, first run and splash, update, gift and store, sharing,
 * browser, game detail, trial and account keys. Kotlin inlines const vals where they are used, so
 * the string value, not the constant name, is what identifies each entry.
 */
package com.quanonor.mjg.extend.fields

/**
 * MmkvKeys
 */
object MmkvKeys {
    
    //登陆
    //记住用户名
    const val LOGIN_USERNAME_KEY = "login_username"
    //上次登陆用户名
    const val LAST_LOGIN_USERNAME = "login_last_username"
    //记住登陆
    const val LOGIN_AUTH_KEY = "login_auth"

    //设备ID
    const val DEVICE_ID_KEY = "device_id"
    //用户token
    const val LOGIN_TOKEN_KEY = "login_token"
    //IP地址
    const val IP_KEY = "key_ip"

    //首次安装
    const val FIRST_INSTALL = "first_install"
    //第一次初始化
    const val INIT_HOME_SHOW_PAGE_FIRST = "init_home_show_page_first"
    //闪屏索引
    const val SPLASH_INDEX_KEY = "splash_index"
    //闪屏切换次数
    const val SPLASH_TURN_TIME = "splash_turn_time"

    //首页底部引导
    const val GUIDE_MAIN_BOTTOM = "guide_main_bottom"

    //通知栏提示框显示
    const val NOTIFICATION_TIPS_SHOW = "notification_tips_show"

    //apk 版本更新时间
    const val LAST_UPDATE_TIPS = "last_update_tip_time"
    //apk最后版本号
    const val LAST_UPDATE_VERSION = "last_update_version"
    //apk更新 apk 路径
    const val LAST_UPDATE_APK_PATH = "last_update_tip_apk_path"
    //apk更新 版本数据
    const val LAST_UPDATE_DATA = "last_update_tip_data"


    //新用户礼包是否显示过
    const val IS_SHOWED_NEW_USER_GIFT = "is_showed_new_user_gift"

    //新用户礼包是否显示
    const val NEW_USER_GIFT_NOT_SHOW = "new_user_gift_not_show"

    //启动商店失败显示时间
    const val STORE_FAILED_SHOW_TIME = "store_failed_show_time"

    //设置语言
    const val LANGUAGE = "app_language"

    //设置金额筛选最低充值金额
    const val INIT_MIN_AMOUNT = "init_min_amount"
    //设置金额筛选首次显示类型
    const val INIT_SORT_TYPE = "init_sort_type"
    //设置金额筛选最低注册时间
    const val INIT_MIN_REG_TIME = "init_min_reg_time"

    //安装时间
    const val INSTALL_TIME = "install_time"

    //共享次数
    const val SHARE_COUNT = "share_count"

    //共享注册连接地址
    const val  SHARE_REGISTER_URL = "share_register_url"

    //商店提示隐藏
    const val STORE_TIPS_HIDE = "store_tips_hide"

    /**
     * BROWSER_GASH and BROWSER_STORE have no comment of their own; like every key here, their
     * values must stay distinct, since two constants with equal strings would address the same
     * entry.
     */
    const val BROWSER_GASH = "browser_gash"
    const val BROWSER_STORE = "browser_store"

    //gameCenter的界面类型
    const val GAME_CENTER_TYPE = "game_center_type"

    //资讯ID
    const val NEWS_INFO_ID = "news_info_id"
    //评论uid
    const val COMMENT_UID = "comment_uid"
    //消息中心的标题和内容
    const val MESSAGE_INFO_TITLE = "message_info_title"
    /**
     * Paired with MESSAGE_INFO_TITLE above under the same message center comment.
     */
    const val MESSAGE_INFO_CONTENT = "message_info_content"
    //gameDetail的ID
    const val GAME_DETAIL_ID = "game_detail_id"
    //gameDetail的类型
    const val GAME_DETAIL_TYPE = "game_detail_type"
    //申请游戏记录
    const val APPLY_REWARD_RECORD = "apply_reward_record"
    //游戏ID
    const val GAME_ID_KEY = "game_id"
    //游戏TYPE
    const val GAME_TYPE_KEY = "game_type"
    //share条件
    const val BROWSER_GAME_NAME = "browser_game_name"
    /**
     * BROWSER_GAME_ID and BROWSER_IS_H5_GAME continue the group that BROWSER_GAME_NAME begins
     * under the share comment.
     */
    const val BROWSER_GAME_ID = "browser_game_id"
    const val BROWSER_IS_H5_GAME = "browser_is_h5_game"

    //记录 Tabs
    const val RECORD_TABS_IS_COIN = "record_tabs_is_coin"

    //游戏下载链接
    const val GAME_DOWNLOAD_URL = "game_download_url"
    //游戏下载链接tgId
    const val GAME_DOWNLOAD_URL_TGID = "game_download_url_tgid"
    //游戏下载
    const val BROWSER_URL = "browser_url"


    //游戏  评论审核结果
    const val COMMENT_REVIEW_RESULT_COMMENT_ID = "comment_review_result_title"
    /**
     * Both review keys hold values ending in _title and _content rather than their constant names,
     * so searching by name will not find the stored strings, and editing either value means
     * entries saved under the old string are no longer read.
     */
    const val COMMENT_REVIEW_RESULT_VERIFY_STATUS = "comment_review_result_content"


    //游戏图鉴类型
    const val GAME_COLLECTION_TYEP = "game_collection_tyep"
    /**
     * Paired with GAME_COLLECTION_TYEP above under the same comment.
     */
    const val GAME_COLLECTION_ID = "game_collection_id"


    //Banner 优惠券相关
    const val GAME_COUPON_ID = "game_coupon_id"

    /**
     * The GAME_DETAIL_* and GAME_ACTIVE_INFO_* keys from here down to GAME_DETAIL_FROM_SDK carry
     * no comments; each value is its name in lowercase.
     */
    const val GAME_DETAIL_COMMENT_OUT = "game_detail_comment_out"

    const val GAME_DETAIL_IS_CARD = "game_detail_is_card"

    const val GAME_ACTIVE_INFO_TYPE = "game_active_info_type"

    const val GAME_ACTIVE_INFO_ID = "game_active_info_id"

    const val GAME_DETAIL_IS_ACTIVE = "game_detail_is_active"

    const val GAME_DETAIL_PKG_SDK = "game_detail_pkg_sdk"

    const val GAME_DETAIL_FROM_SDK = "game_detail_from_sdk"

    /**
     * The five TRIAL_DETAIL_* keys form one group, and each value is its name in lowercase.
     */
    const val TRIAL_DETAIL_STATUS = "trial_detail_status"
    const val TRIAL_DETAIL_TASK_GAMEID = "trial_detail_task_gameid"
    const val TRIAL_DETAIL_TASK_GAMENAME = "trial_detail_task_gamename"
    const val TRIAL_DETAIL_TASK_TTID = "trial_detail_task_ttid"
    const val TRIAL_DETAIL_ID = "trial_detail_id"

    /**
     * USER_ACCOUNT_SAVE, USER_PWD_SAVE and USER_TIME_SAVE close the object as one group of three
     * keys.
     */
    const val USER_ACCOUNT_SAVE = "user_account_save"

    const val USER_PWD_SAVE = "user_pwd_save"

    const val USER_TIME_SAVE = "user_time_save"
}
