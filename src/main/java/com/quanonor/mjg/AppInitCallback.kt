/*
 * Handles the app-init response by parsing a non-empty body as BaseBean<MenuInfoBean>. On an ok
 * result, the menu's min_amount, min_reg_time, sort_v and default_menu go into default MMKV under
 * init_* keys, and the whole bean goes into Hawk under app_init_menu. A failed result only shows
 * its msg as a short toast, and a null or empty body does nothing.
 */
package com.quanonor.mjg

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.menu.MenuInfoBean
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.utils.ToastUtils
import com.orhanobut.hawk.Hawk
import com.tencent.mmkv.MMKV

class AppInitCallback : StringCallback() {

    override fun onSuccess(response: Response<String>?) {
        response?.body()?.run {
            if (isNotEmpty()) {
                val menuInfo = GsonUtils.parseJson<BaseBean<MenuInfoBean>>(
                        this,
                        object : TypeToken<BaseBean<MenuInfoBean>>() {}.type
                )
                if (menuInfo.isOk()) {
                    menuInfo.data?.run {
                        addDiscoverData()
                        MMKV.defaultMMKV().encode("init_min_amount", min_amount)
                        MMKV.defaultMMKV().encode("init_min_reg_time", min_reg_time)
                        // A null sort_v is stored as hot, and a null default_menu is stored as
                        // show_jp below, so these keys always hold a string.
                        MMKV.defaultMMKV().encode("init_sort_type", sort_v ?: "hot")
                        MMKV.defaultMMKV()
                                .encode("init_home_show_page_first", default_menu ?: "show_jp")
                    }
                    // This is written even when data is null, as an empty MenuInfoBean, so
                    // app_init_menu is set on every ok response.
                    Hawk.put("app_init_menu", menuInfo.data ?: MenuInfoBean())
                } else {
                    ToastUtils.showShort(menuInfo.msg)
                }
            }
        }
    }
}
