/*
 * Holds one record parsed from JSON by Gson, with each @SerializedName mapping a snake_case key to
 * a property. The key string must match the JSON key exactly, even where the property name
 * differs, as with mt_record_id and mtId.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Gson starts from
 * these defaults, which means a key absent from the JSON keeps "" or an empty list. An explicit
 * JSON null still sets the property to null.
 */
data class VipMtBean(
    @SerializedName("add_time")
    var addTime: String? = "",
    @SerializedName("begintime")
    var begintime: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("coupon_explain")
    var couponExplain: String? = "",
    @SerializedName("coupon_names")
    var couponNames: List<String>? = ArrayList(),
    @SerializedName("endtime")
    var endtime: String? = "",
    @SerializedName("gold")
    var gold: String? = "",
    @SerializedName("gold_explain")
    var goldExplain: String? = "",
    @SerializedName("intergral")
    var intergral: String? = "",
    @SerializedName("intergral_explain")
    var intergralExplain: String? = "",
    @SerializedName("is_show_tip")
    var isShowTip: String? = "",
    @SerializedName("mt_record_id")
    var mtId: String? = "",
    @SerializedName("tip_explain")
    var tipExplain: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("usable")
    var usable: String? = "",
    @SerializedName("coupon_arr")
    var coupon_arr: List<CouponBean>? =ArrayList()
)
