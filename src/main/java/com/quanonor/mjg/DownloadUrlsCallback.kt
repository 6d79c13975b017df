/*
 * Stores the game download link from a server response. The body is parsed as
 * BaseBean<DownUrlBean> only when CheckLoginJson.isNotTokenFailure accepts it. An ok result with
 * data then writes tgid and game_download into default MMKV.
 */
package com.quanonor.mjg

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.DownUrlBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.tencent.mmkv.MMKV

class DownloadUrlsCallback : StringCallback() {

    override fun onSuccess(response: Response<String?>?) {
        response?.body()?.takeIf { CheckLoginJson.isNotTokenFailure(it, false) }?.let {
            val baseBean = GsonUtils.parseJson<BaseBean<DownUrlBean>>(
                    it,
                    object : TypeToken<BaseBean<DownUrlBean>>() {}.type,
                    true
            )
            if (baseBean.isOk()) {
                baseBean.data?.let { item ->
                    MMKV.defaultMMKV().encode("game_download_url_tgid", item.tgid ?: "")
                    MMKV.defaultMMKV().encode("game_download_url", item.game_download ?: "")
                }
            }
        }
    }
}
