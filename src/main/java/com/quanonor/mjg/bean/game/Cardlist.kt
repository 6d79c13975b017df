/*
 * Holds one card record parsed from JSON by Gson, each property bound to its JSON key through
 * @SerializedName.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use;
 * keys absent from the JSON keep their defaults, while an explicit JSON null sets the property to
 * null. Counts, flags and times all arrive as strings, so callers must parse them. cardimage is
 * typed Any, so Gson fills it with whatever JSON shape it meets, such as a map, list, string or
 * number.
 */
data class Cardlist(

    @SerializedName("begintime")
    var begintime: String? = "",
    @SerializedName("card_type")
    var cardType: String? = "",
    @SerializedName("cardcontent")
    var cardcontent: String? = "",
    @SerializedName("cardcountall")
    var cardcountall: String? = "",
    @SerializedName("cardcountget")
    var cardcountget: String? = "",
    @SerializedName("cardid")
    var cardid: String? = "",
    @SerializedName("cardimage")
    var cardimage: Any? = Any(),
    @SerializedName("cardname")
    var cardname: String? = "",
    @SerializedName("cardusage")
    var cardusage: String? = "",
    @SerializedName("endtime")
    var endtime: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("is_gh")
    var isGh: String? = "",
    @SerializedName("is_gw")
    var isGw: String? = "",
    @SerializedName("is_recommend")
    var isRecommend: String? = "",
    @SerializedName("label")
    var label: String? = "",
    @SerializedName("libaokucun")
    var libaokucun: String? = "",
    @SerializedName("need_pay_begin")
    var needPayBegin: String? = "",
    @SerializedName("need_pay_end")
    var needPayEnd: String? = "",
    @SerializedName("need_pay_total")
    var needPayTotal: String? = "",
    @SerializedName("need_pay_type")
    var needPayType: String? = "",
    @SerializedName("serverid")
    var serverid: String? = "",
    @SerializedName("sort")
    var sort: String? = "",
    @SerializedName("youxiaoqi")
    var youxiaoqi: String? = ""
)
