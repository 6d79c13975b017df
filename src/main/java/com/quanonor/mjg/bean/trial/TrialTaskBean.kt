/*
 * Carries a single nullable ttid string that defaults to empty rather than null.
 */
package com.quanonor.mjg.bean.trial

data class TrialTaskBean(
    var ttid: String? = ""
)
