/*
 * Wraps one nullable list of HomeGameBean entries, which stays null until assigned.
 */
package com.quanonor.mjg.bean.home

class HomeGameListBean {
    var list: MutableList<HomeGameBean> ?= null
}
