package com.quanonor.mjg.bean.task

/**
 * 任务--签到页面详情
 */
class TaskSignData{

    //已签到天数
    var continued_days: String? =""
    //信息（还需xx天可得xxx）
    var coupon_intro: String?  =""
    //下一阶段积分
    var intergral_next: String?  =""
    //当前积分数量
    var intergral_num: String?  =""
}
