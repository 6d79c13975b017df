package com.quanonor.mjg.extend.fields

import com.quanonor.mjg.enums.UIPages

/**
 * Pages 请查看 enums/UIPages
 */
object Pages {
    /**
     * 登陆
     */
    val PAGE_FRAGMENT_LOGIN = UIPages.LOGIN_F
    /**
     * 注册
     */
    val PAGE_FRAGMENT_REGISTER = UIPages.REGISTER_F
    /**
     * 首页
     */
    val PAGE_FRAGMENT_MAIN = UIPages.MAIN_F

    /**
     * 测试
     */
    val PAGE_FRAGMENT_TEST = UIPages.TEST_F

}
