package com.quanonor.mjg.bean.task

class SignData {
    var sign_intergral: String? = "20"
    var continued_days: String? = "3"//连续签到天数
    var got_intergral: String? = "25" //签到中获得的积分 如果当天签了  => 会有值   否则为 0
    var intergral: String? = "25" //签到首页 积分总数

    var signed_days: String? = "1" //已经签到的天数(签到首页)
    /**
     * Null by default, unlike the string fields, so callers must null-check it.
     */
    var sign_list: List<SignBean>? = null
}
