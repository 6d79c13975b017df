/*
 * Pairs a type string, which defaults to "0", with an optional game or Chapingguanggao bean.
 */
package com.quanonor.mjg.bean.home

class HomeIndexBean {
    var type : String = "0"
    var bean: HomeGameBean?=null
    var chapingguanggao: Chapingguanggao ?= null
}
