/*
 * Holds the home-screen payload that Gson fills from JSON. Each key, snake_case or pinyin, is
 * mapped through @SerializedName onto a nullable list of HomeGameBean, Chapingguanggao, GonggaoBt
 * or Lunbotu entries, plus one string and one TrialGameBean.
 */
package com.quanonor.mjg.bean.home

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. That lets keys
 * missing from the JSON keep their empty lists, but a key sent as JSON null still sets its
 * property to null, so readers must null-check.
 */
data class HomeBean(
    @SerializedName("hot_list")
    var hotList: MutableList<HomeGameBean>? = ArrayList(),
    @SerializedName("new_list")
    var newList: MutableList<HomeGameBean>? = ArrayList(),
    @SerializedName("bt_hot")
    var btHot: MutableList<HomeGameBean> ?=arrayListOf(),
    @SerializedName("bt_new")
    var btNew:  MutableList<HomeGameBean> ?= arrayListOf(),
    @SerializedName("chapingguanggao")
    var chapingguanggao: MutableList<Chapingguanggao>?= arrayListOf(),
    @SerializedName("gonggao_bt")
    var gonggaoBt:  MutableList<GonggaoBt>?= arrayListOf(),
    @SerializedName("h5_hot")
    var h5Hot:  MutableList<HomeGameBean>?= arrayListOf(),
    @SerializedName("h5_new")
    var h5New:  MutableList<HomeGameBean>?= arrayListOf(),

    @SerializedName("lunbotu")
    var lunbotu: MutableList<Lunbotu> ?=arrayListOf(),
    @SerializedName("meizhouremen")
    var meizhouremen: MutableList<HomeGameBean> ?= arrayListOf(),
    @SerializedName("zk_hot")
    var zkHot: MutableList<HomeGameBean> ?= arrayListOf(),
    @SerializedName("zk_max_gameid")
    var zkMaxGameid: String? = "",
    @SerializedName("zk_new")
    var zkNew: MutableList<HomeGameBean> ?= arrayListOf(),
    @SerializedName("zuixinshangjia")
    var zuixinshangjia: MutableList<HomeGameBean> ?= arrayListOf(),
    @SerializedName("info_trial")
    var trial: TrialGameBean ?=null,
)
