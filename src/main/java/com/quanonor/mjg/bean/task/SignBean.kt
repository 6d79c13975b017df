/*
 * Holds one sign-in day as string fields, each with a preset default.
 */
package com.quanonor.mjg.bean.task

class SignBean {
    var intergral: String? = "0"
    var day_time: String? = "0530"
    var is_sign: String? = "0"  //0-未签到  1-已签到
    var is_today: String? = "0"  //0-不是当天日期  1-是当天日期

}
