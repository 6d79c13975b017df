/*
 * Describes one downloadable game as Gson reads it from JSON. It holds the Android and iOS package
 * sizes, two download links, genre labels and discount fields, and each property is bound to its
 * snake_case key.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * All fourteen properties are nullable strings that default to empty, so sizes and discount arrive
 * as text and must be parsed wherever a number is needed. The last two keys have no entry in the
 * field notes above.
 */
data class SearchGameBean(

    /**
     * apksize : apk包大小
     * client_type : 游戏类型
     * game_download : 下载链接
     * game_download_error : 错误下载链接
     * game_type : 游戏标签
     * gameicon : 游戏封面
     * gameid : 游戏id
     * gamename : 游戏名称
     * genre : 游戏1类型
     * genre2 : 游戏2类型
     * genre_name : 游戏类型
     * iossize : ios安装包大小
     */
    @SerializedName("apksize")
    var apksize: String? = "",
    @SerializedName("client_type")
    var clientType: String? = "",
    @SerializedName("game_download")
    var gameDownload: String? = "",
    @SerializedName("game_download_error")
    var gameDownloadError: String? = "",
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("genre")
    var genre: String? = "",
    @SerializedName("genre2")
    var genre2: String? = "",
    @SerializedName("genre_name")
    var genreName: String? = "",
    @SerializedName("iossize")
    var iossize: String? = "",
    @SerializedName("hide_discount_label")
    var hideDiscountLabel: String? = "",
    @SerializedName("discount")
    var discount: String? = ""
)
