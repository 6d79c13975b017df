/*
 * Shows one FAQ article whose id is handed over through MMKV under "news_info_id" rather than
 * through fragment arguments. doInitOnCreate takes and deletes that id, or shows a toast and
 * leaves if it is absent. initData then fetches the article, and setFaq puts its title in the
 * title bar and its HTML content in the WebView.
 */
package com.quanonor.mjg.ui.fragment.kefu

import android.webkit.WebView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.message.FaqBean
import com.quanonor.mjg.bean.message.FaqInfo
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.utils.ToastUtils
import com.tencent.mmkv.MMKV

class NewsInfoFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_news_info

    override fun doInitOnCreate() {
        // The title bar starts empty and is replaced by the article title once the reply arrives.
        initTitleBar(R.string.empty)

        // "-1" is the default returned for a missing key, so it means no id was stored.
        val newsId = MMKV.defaultMMKV().decodeString("news_info_id", "-1")
        if ("-1" == newsId) {
            ToastUtils.showShort(R.string.toast_news_not_exist)
            return pop()
        }
        // The stored id is only used once
        MMKV.defaultMMKV().removeValueForKey("news_info_id")
        initData(newsId)
    }

    private fun initData(newsId: String) {
        // A null response or body is dropped without any message, while a parsed reply that is not
        // ok shows its msg as a toast.
        HttpApiHelper.getKefuFaqsInfo(newsId, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (response != null) {
                    val body = response.body()
                    if (body != null) {
                        val type = object : TypeToken<BaseBean<FaqBean>>() {}.type
                        val bean: BaseBean<FaqBean> = GsonUtils.parseJson(body, type)
                        if (bean.isOk()) {
                            setFaq(bean.data)
                        } else {
                            ToastUtils.showShort(bean.msg)
                        }
                    }
                }
            }
        })
    }

    private fun setFaq(data: FaqBean?) {
        if (data != null) {
            val info: FaqInfo? = data.info
            if (info != null) {
                initTitleBar(info.title ?: "")
                // Null content loads an empty page, and if the view is already gone when the reply
                // arrives, nothing is loaded.
                view?.findViewById<WebView>(R.id.web)?.loadDataWithBaseURL(null, info.content
                        ?: "", "text/html", "utf-8", null)
            }
        }
    }
}
