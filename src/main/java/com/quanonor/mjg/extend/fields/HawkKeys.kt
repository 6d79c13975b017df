/*
 * Gathers string keys as const vals, so that every place that reads or writes a stored value
 * spells its key the same way.
 */
package com.quanonor.mjg.extend.fields

/**
 * HawkKeys
 */
object HawkKeys {
    //初始化菜单
    const val APP_INIT_MENU = "app_init_menu"

    //用户
    const val USER_INFO = "user_info"

    //服务器缓存数据 json
    const val SERVER_CACHE_DATA = "server_cache_data"
    //服务器缓存时间戳
    const val SERVER_CACHE_TIME = "server_cache_time"
    //闪屏数据
    const val SPLASH_BEAN = "splash_bean"
    //下载apk
    const val DOWNLOAD_APK = "download_apk_"

    //搜索存储
    const val SEARCH_HISTORY = "search_history"

    /**
     * IMAGE_LIST, IMAGE_LIST_INDEX and IMAGE_URL form one uncommented group of keys.
     */
    const val IMAGE_LIST = "image_list"
    const val IMAGE_LIST_INDEX = "image_list_index"
    const val IMAGE_URL = "image_url"
}
