package com.quanonor.mjg.bean.message

/**
 * A news or FAQ article (newsinfo).
 */
class FaqBean(
    var info: FaqInfo? = FaqInfo()
)
