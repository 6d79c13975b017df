/*
 * Wraps a mutable list of trial entries, starting empty by default.
 */
package com.quanonor.mjg.bean.trial

data class MyTrialListBean(
    var list: MutableList<MyTrialInfo>? = ArrayList()
){

}
