package com.quanonor.mjg.bean.store

import com.google.gson.annotations.SerializedName

/**
 * @description：购买screen store 信息
 */
data class StoreDataBean(
    // 快捷选项
    @SerializedName("pay_recommend_arr")
    var payRecommendArr: List<PayRecommendArr>? = mutableListOf(),
    // 人民币 购买金币
    @SerializedName("cny")
    var cny: List<Int>? = mutableListOf(),
    // 默认选中index
    @SerializedName("default_amount_index")
    var default_amount_index: Int? = 1,
    // 优惠信息
    @SerializedName("coupon_intro")
    var couponIntro: String? = "",
    @SerializedName("credit")
    var credit: List<Int>? = mutableListOf(),
    // 港币 购买金币
    @SerializedName("hkd")
    var hkd: List<Int>? = mutableListOf(),
    // 印尼盾 购买金币
    @SerializedName("idr")
    var idr: List<Int>? = mutableListOf(),
    // 是否显示 moli 支付
    @SerializedName("mol_show")
    var molShow: Int? = 0,
    // 马币 购买金币
    @SerializedName("myr")
    var myr: List<Int>? = mutableListOf(),
    // 是否显示 p99 支付
    @SerializedName("p99pay_show")
    var p99payShow: Int? = 0,
    @SerializedName("pay_sort")
    var paySort: List<Int>? = mutableListOf(),
    // 是否显示 paypal 支付
    @SerializedName("paypal_show")
    var paypalShow: Int? = 0,
    @SerializedName("rate_arr")
    var rateArr: RateBean? = RateBean(),
    // 新加坡币 购买金币
    @SerializedName("sgd")
    var sgd: List<Int>? = mutableListOf(),
    // 泰铢 购买金币
    @SerializedName("thb")
    var thb: List<Int>? = mutableListOf(),
    // 台币 购买金币
    @SerializedName("twd")
    var twd: List<Int>? = mutableListOf(),
    // 美金 购买金币
    @SerializedName("usd")
    var usd: List<Int>? = mutableListOf(),
    // 越南盾 购买金币
    @SerializedName("vnd")
    var vnd: List<Int>? = mutableListOf()
)
