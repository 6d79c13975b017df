/*
 * Loads server-opening lists page by page, caching each page per key so that a page reaches the
 * network at most once per calendar day. request() builds the key from gameType, dt and page, and
 * reads the cache when that key's stamp is from today; otherwise getServer() fetches the page and
 * caches it. Both paths append to data, publish it through serverData, and flag empty pages in
 * serverNoMore. Callers set page, gameType and dt before calling request(), because nothing here
 * advances page.
 */
package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.ServerInfoBean
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.utils.ToastUtils
import com.orhanobut.hawk.Hawk
import me.jessyan.lifecyclemodel.LifecycleModel

class ServerViewModel() : LifecycleModel {
    val serverData: MutableLiveData<List<ServerInfoBean>> = MutableLiveData()
    val serverNoMore: MutableLiveData<Boolean> = MutableLiveData()

    var page = 1
    var pageCount = 12
    var gameType = "1"
    var dt = "today"

    /**
     * Accumulates loaded pages and is cleared only when a page-1 result arrives.
     */
    var data = mutableListOf<ServerInfoBean>()

    /**
     * 获取开服数据
     * @param key 缓存key
     * @param time 当前时间戳
     * @param page 当前页码
     * @param gameType 游戏类型
     */
    fun getServer(key: String, time: Long, page: Int, gameType: String) {
        HttpApiHelper.getServerData(gameType, dt, page, pageCount, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                //API返回数据
                val str = response?.body() ?: ""
                if (str.isNotEmpty()) {//数据不为空
                    val bean: BaseBean<MutableList<ServerInfoBean>?> = GsonUtils
                        .parseJson(str, object : TypeToken<BaseBean<MutableList<ServerInfoBean>>>() {}.type)
                    if (bean.isOk()) {//处理后的数据有效
                        val list = bean.data
                        // An empty page is cached too, so until the day changes request() reports
                        // no more data without asking the server.
                        if (list == null || list.isEmpty()) {//返回数据对象为空
                            Hawk.put<MutableList<ServerInfoBean>>("server_cache_data${key}", mutableListOf())
                            serverNoMore.value = true
                        } else {
                            Hawk.put<MutableList<ServerInfoBean>>("server_cache_data${key}", list)
                            serverNoMore.value = false
                            Hawk.put<MutableList<ServerInfoBean>>("server_cache_data${key}", list)
                        }
                        Hawk.put("server_cache_time${key}", time)//记录请求的缓存时间，旧数据相当于清理
                        if (page == 1) data.clear()
                        data.addAll(list ?: mutableListOf())
                        serverData.value = data
                    } else
                        ToastUtils.showShort(bean.msg)
                }
            }
        })
    }

    //获取开服数据,会先读缓存，没有就请求，并缓存
    fun request() {
        serverNoMore.value = false
        // Example: gameType "1", dt "today" and page 2 give key "1_today_2", so the cache entries
        // are server_cache_data1_today_2 and server_cache_time1_today_2.
        val key = "${gameType}_${dt}_${page}"
        val curTime = System.currentTimeMillis()
        // A missing stamp defaults to 0, the 1970 epoch, which is never today, so an uncached page
        // always goes to the network.
        val saveTime = Hawk.get("server_cache_time${key}", 0L)
        if (TimeUtils.isToday(saveTime)) {//时间为当天时，读取缓存
            val list = Hawk.get<MutableList<ServerInfoBean>?>("server_cache_data${key}")
            if (page == 1) data.clear()
            if (list == null) serverNoMore.value = true
            else if (list.isNotEmpty()) {
                data.addAll(list)
            } else serverNoMore.value = true
            serverData.value = data
        } else getServer(key, curTime, page, gameType)
    }

    fun setDate(str: String) {
        // Maps the simplified and traditional tab labels to the dt value sent to the server, and
        // any other label falls back to "today".
        dt = when (str) {
            "今日开服", "今日開服" -> "today"
            "明日开服", "明日開服" -> "tomorrow"
            "历史开服", "歷史開服" -> "lishi"
            else -> "today"
        }
    }

    override fun onCleared() {

    }
}
