/*
 * Holds one record that Gson builds from a JSON object, with each @SerializedName annotation
 * mapping a snake_case key onto a camelCase property. Every property is a nullable String except
 * biaoqianarr, which holds a nested list of BiaoQianArrayBean objects. As a data class, it gets
 * equals, hashCode, toString and copy over all these properties, including the list.
 */
package com.quanonor.mjg.bean.rank

import com.google.gson.annotations.SerializedName

/**
 * Because biaoqianarr has no default, Kotlin generates no no-arg constructor, so Gson creates
 * instances without running the constructor. The "" defaults then never apply, and any key missing
 * from the JSON leaves its property null. Kotlin callers that build the object directly must pass
 * biaoqianarr. Every value stays text, so readers must null-check it and parse any number
 * themselves.
 */
data class RankBean(
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("comment_count")
    var commentCount: String? = "",
    @SerializedName("hd_changgui_biaoti")
    var hdChangguiBiaoti: String? = "",
    @SerializedName("is_ios_lost")
    var isIosLost: String? = "",
    @SerializedName("is_notbtgame")
    var isNotbtgame: String? = "",
    @SerializedName("genre2")
    var genre2: String? = "",
    @SerializedName("discount")
    var discount: String? = "",
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("game_download_error")
    var gameDownloadError: String? = "",
    @SerializedName("bt_3gengduo")
    var btGengduo: String? = "",
    @SerializedName("online_time")
    var onlineTime: String? = "",
    @SerializedName("game_download")
    var gameDownload: String? = "",
    @SerializedName("payrate")
    var payrate: String? = "",
    @SerializedName("hd_xianshi_jieshuriqi")
    var hdXianshiJieshuriqi: String? = "",
    @SerializedName("genre")
    var genre: String? = "",
    @SerializedName("game_intro")
    var gameIntro: String? = "",
    @SerializedName("hd_xianshi_kaishiriqi")
    var hdXianshiKaishiriqi: String? = "",
    @SerializedName("apkjiasudir")
    var apkjiasudir: String? = "",
    @SerializedName("genre_name")
    var genreName: String? = "",
    @SerializedName("is_index")
    var isIndex: String? = "",
    @SerializedName("gamename")
    var gamename: String? = "",
    @SerializedName("game_online_time")
    var gameOnlineTime: String? = "",
    @SerializedName("packagename")
    var packagename: String? = "",
    @SerializedName("apksize")
    var apksize: String? = "",
    @SerializedName("iossize")
    var iossize: String? = "",
    @SerializedName("iossversion")
    var iossversion: String? = "",
    @SerializedName("hd_xianshi_biaoti")
    var hdXianshiBiaoti: String? = "",
    @SerializedName("bt_1vipshuzi")
    var btVipshuzi: String? = "",
    @SerializedName("biaoqianarr")
    var biaoqianarr: List<BiaoQianArrayBean>?,
    @SerializedName("has_coupon")
    var hasCoupon: String? = "",
    @SerializedName("plat_id")
    var platId: String? = "",
    @SerializedName("shouchong_amount")
    var shouchongAmount: String? = "",
    @SerializedName("bt_2songyuanbaoshuzi")
    var btSongyuanbaoshuzi: String? = "",
    @SerializedName("fl_zuigaobili")
    var flZuigaobili: String? = "",
    @SerializedName("gameicon")
    var gameicon: String? = "",
    @SerializedName("hide_discount_label")
    var hideDiscountLabel: String? = "",
    @SerializedName("bt_2songyuanbaodanwei")
    var btSongyuanbaodanwei: String? = ""
)
