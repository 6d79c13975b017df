/*
 * Models one game record that Gson builds from a JSON object, with each annotated property filled
 * from the key named in its SerializedName. The class has no behaviour of its own beyond what a
 * Kotlin data class generates, so callers read and write the mutable properties directly.
 * Numeric-looking and flag-like values such as discount, hasCoupon and indexTutui arrive as
 * strings, so callers must parse them before using them as numbers or booleans.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can call. A key missing from the JSON therefore keeps its default: "" for most fields, "0"
 * for discount, hasCoupon, indexTutui and isTypeCollection, and an empty list for biaoqianarr. An
 * explicit JSON null still overwrites the default, which is why every field stays nullable.
 * tj_position, tj_position_id and isReco carry no annotation, so Gson matches them by their exact
 * field names. Because they are constructor properties, they also take part in equals, hashCode
 * and copy.
 */
data class HomeGameBean(
    @SerializedName("apkjiasudir")
    var apkjiasudir: String? = "",
    @SerializedName("apksize")
    var apksize: String? = "",
    @SerializedName("biaoqian_suiji")
    var biaoqianSuiji: String? = "",
    @SerializedName("biaoqianarr")
    var biaoqianarr: List<Biaoqianarr>? = ArrayList(),
    @SerializedName("bt_1vipshuzi")
    var bt1vipshuzi: String? = "",
    @SerializedName("bt_2songyuanbaodanwei")
    var bt2songyuanbaodanwei: String? = "",
    @SerializedName("bt_2songyuanbaoshuzi")
    var bt2songyuanbaoshuzi: String? = "",
    @SerializedName("bt_3gengduo")
    var bt3gengduo: String? = "",
    @SerializedName("comment_count")
    var commentCount: String? = "",
    @SerializedName("discount")
    var discount: String? = "0",
    @SerializedName("fl_zuigaobili")
    var flZuigaobili: String? = "",
    @SerializedName("game_intro")
    var gameIntro: String? = "",
    @SerializedName("game_online_time")
    var gameOnlineTime: String? = "",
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
    @SerializedName("has_coupon")
    var hasCoupon: String? = "0",
    @SerializedName("hd_changgui_biaoti")
    var hdChangguiBiaoti: String? = "",
    @SerializedName("hd_xianshi_biaoti")
    var hdXianshiBiaoti: String? = "",
    @SerializedName("hd_xianshi_jieshuriqi")
    var hdXianshiJieshuriqi: String? = "",
    @SerializedName("hd_xianshi_kaishiriqi")
    var hdXianshiKaishiriqi: String? = "",
    @SerializedName("hide_discount_label")
    var hideDiscountLabel: String? = "",
    @SerializedName("imgurl")
    var imgurl: String? = "",
    @SerializedName("index_tutui")
    var indexTutui: String? = "0",
    @SerializedName("iossize")
    var iossize: String? = "",
    @SerializedName("is_index")
    var isIndex: String? = "",
    @SerializedName("is_notbtgame")
    var isNotbtgame: String? = "",
    @SerializedName("online_time")
    var onlineTime: String? = "",
    @SerializedName("payrate")
    var payrate: String? = "",
    @SerializedName("plat_id")
    var platId: String? = "",
    @SerializedName("shouchong_amount")
    var shouchongAmount: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("title2")
    var title2: String? = "",
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("pic")
    var pic: String? = "",
    @SerializedName("labels")
    var labels: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("position")
    var position: String? = "",
    @SerializedName("label")
    var label: String? = "",
    @SerializedName("shoufabiaoqian")
    var shoufabiaoqian: String? = "",
    @SerializedName("isTypeCollection")
    var isTypeCollection: String? = "0",

    @SerializedName("game_download")
    var gameDownload: String? = "",

    @SerializedName("packagename")
    var packagename: String? = "",


    var tj_position:Int=0,
    var tj_position_id:Int=0,
    var isReco:Boolean?=false

)
