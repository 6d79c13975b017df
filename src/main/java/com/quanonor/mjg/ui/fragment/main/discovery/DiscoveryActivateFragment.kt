/*
 * Shows two lists in one RecyclerView, switched by tvTab1 and tvTab2: activities and
 * announcements. Each switch reloads the first page of 20 items. items holds whichever beans last
 * arrived, and the inner adapter fills each row by the item's class. isActivity records the latest
 * requested tab, so a late response for the other tab is dropped. Activity rows fetch their
 * content and show it as HTML in a dialog; announcement rows store news_info_id and turn to
 * NEWS_INFO_F.
 */
package com.quanonor.mjg.ui.fragment.main.discovery

import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.activate.ActivitiesInfoBean
import com.quanonor.mjg.bean.activate.NewsInfoBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.utils.ToastUtils

/**
 * The activities tab of discovery: the activities (huodong_piclist) and the announcements
 * (gonggao_list). An activity opens its content (huodong_info) in a dialog; an announcement opens
 * as news (NEWS_INFO_F).
 */
class DiscoveryActivateFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_discovery_activate

    /**
     * The tab most recently requested; responses for the other tab are ignored.
     */
    var isActivity = true
    /**
     * Shared with the inner adapter; holds ActivitiesInfoBean or NewsInfoBean, never both kinds at
     * once.
     */
    val items = mutableListOf<Any>()
    private val mAdapter = ActivateAdapter()

    override fun doInitOnCreate() {
        mRootView.findViewById<RecyclerView>(R.id.rlv).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = mAdapter
        }
        mRootView.findViewById<View>(R.id.tvTab1).setOnClickListener { load(true) }
        mRootView.findViewById<View>(R.id.tvTab2).setOnClickListener { load(false) }
        // The activities tab is loaded first.
        load(true)
    }

    private fun load(activity: Boolean) {
        isActivity = activity
        // The disabled tab marks the selected one.
        mRootView.findViewById<View>(R.id.tvTab1).isEnabled = !activity
        mRootView.findViewById<View>(R.id.tvTab2).isEnabled = activity
        val callback = object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response?.body() ?: ""
                // The parse type follows the captured activity flag, not the current isActivity.
                val bean: BaseBean<out List<Any>> = if (activity)
                    GsonUtils.parseJson<BaseBean<List<ActivitiesInfoBean>>>(body, object : TypeToken<BaseBean<List<ActivitiesInfoBean>>>() {}.type)
                else
                    GsonUtils.parseJson<BaseBean<List<NewsInfoBean>>>(body, object : TypeToken<BaseBean<List<NewsInfoBean>>>() {}.type)
                if (!bean.isOk()) {
                    ToastUtils.showShort(bean.msg)
                } else if (activity == isActivity) {
                    items.clear()
                    items.addAll(bean.data ?: listOf())
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        // Both requests ask for page 1 with a size of "20".
        if (activity) HttpApiHelper.getRecommendDatas(1, "20", callback) else HttpApiHelper.getAnnouncementDatas(1, "20", callback)
    }

    private fun showActivity(id: String) {
        HttpApiHelper.getActivityContent(id, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<ActivitiesInfoBean>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<ActivitiesInfoBean>>(response?.body() ?: "", type)
                val info = bean.data
                // A failure or missing data shows msg and opens no dialog.
                if (!bean.isOk() || info == null) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                AlertDialog.Builder(_mActivity)
                    .setTitle(info.title ?: "")
                    .setMessage(Html.fromHtml(info.content ?: ""))
                    .setPositiveButton(R.string.btn_yes, null)
                    .show()
            }
        })
    }

    /**
     * An inner class, so it reads the fragment's items and calls its showActivity.
     */
    inner class ActivateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        /**
         * Both kinds share one row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_discovery_activate, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val v = holder.itemView
            val iv = v.findViewById<ImageView>(R.id.iv)
            val item = items[position]
            if (item is ActivitiesInfoBean) {
                // Visibility is set in both branches because recycled views move between the two
                // kinds.
                iv.visibility = View.VISIBLE
                GlideLoadHelper.getInstance().load(_mActivity, item.pic ?: "", iv)
                v.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                v.findViewById<TextView>(R.id.tvTime).text = item.fabutime ?: ""
                v.setOnClickListener { showActivity(item.id ?: "") }
            } else if (item is NewsInfoBean) {
                iv.visibility = View.GONE
                v.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                v.findViewById<TextView>(R.id.tvTime).text = item.fabutime ?: ""
                v.setOnClickListener {
                    // Stores "-1" when the announcement has no id.
                    put("news_info_id", item.id ?: "-1")
                    turn(UIPages.NEWS_INFO_F)
                }
            }
        }
    }
}
