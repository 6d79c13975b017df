/*
 * Loads the FAQ categories from getKefuInfo and flattens them into one ListView: each category row
 * is followed by its questions, indented by four spaces. rows and texts are filled in the same
 * loop, so a list position indexes both. A tap hands the category title, the question index (or
 * -1) and the category's items to KefuItemFragment.newInstance.
 */
package com.quanonor.mjg.ui.fragment.kefu

import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.kefu.KefuItemBean
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.utils.ToastUtils

/**
 * 客服中心 (KEFU_F): the FAQ categories of kefu_info with their questions. A category opens its
 * KefuItemFragment at the top, a question opens it scrolled to that question.
 */
class KefuFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_kefu

    /** One row per category (item -1) and per question. */
    private val rows = ArrayList<Pair<KefuItemBean, Int>>()

    override fun doInitOnCreate() {
        initTitleBar(R.string.kefu_title)
        val lv = mRootView.findViewById<ListView>(R.id.lvKefu)
        lv.setOnItemClickListener { _, _, position, _ ->
            val (category, item) = rows[position]
            start(KefuItemFragment.newInstance(category.title ?: "", item, category.items))
        }
        HttpApiHelper.getKefuInfo(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<List<KefuItemBean>>>() {}.type
                val bean: BaseBean<List<KefuItemBean>> = GsonUtils.parseJson(response?.body() ?: "", type)
                // On a failed response the earlier rows and adapter stay as they were.
                if (!bean.isOk()) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                // Cleared first so a repeated response rebuilds the list instead of appending to
                // it.
                rows.clear()
                val texts = ArrayList<String>()
                // A null data list gives no rows and an empty adapter.
                for (category in bean.data ?: emptyList()) {
                    rows.add(Pair(category, -1))
                    texts.add(category.title ?: "")
                    // Example: category A with two questions and B with none gives rows (A,-1),
                    // (A,0), (A,1), (B,-1).
                    category.items?.forEachIndexed { index, item ->
                        rows.add(Pair(category, index))
                        texts.add("    " + (item.title1 ?: ""))
                    }
                }
                lv.adapter = ArrayAdapter(_mActivity, android.R.layout.simple_list_item_1, texts)
            }
        })
    }
}
