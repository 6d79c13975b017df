/*
 * Wraps one nullable TrialDetailBean in info, which defaults to null.
 */
package com.quanonor.mjg.bean.trial

data class TrialInfoBean(
    var info: TrialDetailBean? = null
)
