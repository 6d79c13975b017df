package com.quanonor.mjg.bean.game

//优惠券
data class GameCouponInfoBean(
    var pft: String? = "", //商家名称
    var coupon_des: String? = "", //优惠券信息
    var coupon_des2: String? = "", //优惠券描述
    var expiry: String? = "", //有效期
    var cdt: String? = "", //优惠券状态 1可领取  0已领完  -1不可领取
    var cdt_desc: String? = "",
    var is_get: String? = "", //0未领取  1已领取
    var id_v: String? = ""
)
