/*
 * Shares the paging loop for the user's list pages. Subclasses supply the row layout, view holder,
 * page size, answer type and request, while this class owns the adapter, page and noMore. Refresh
 * sets page to 1 and load more increments it, then each calls load, which sends the stored user's
 * name and token through request. An answer for page 1 clears the adapter first, later answers
 * append, and a page shorter than pageSize sets noMore.
 */
package com.quanonor.mjg.ui.fragment.game

import android.widget.ImageView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import com.quanonor.mjg.xrlv.SimpleViewHolder
import java.lang.reflect.Type

/**
 * A list of my games (gift cards, coupons): the user's rows from request, pages of pageSize rows
 * (type: the answer's BaseBean<List<T>>), pull to refresh and load more.
 */
abstract class MyGameListFragment<T>(
    private val itemLayout: Int,
    private val holder: Class<out SimpleViewHolder<*>>,
    protected val pageSize: Int,
    private val type: Type
) : BaseFragment() {

    lateinit var adapter: BaseRecyclerAdapter<T>
    /**
     * Page that the next request asks for; subclasses read it inside request.
     */
    var page = 1
    var noMore = false

    override fun doInitOnCreate() {
        val xlv = mRootView.findViewById<XRecyclerView>(R.id.xRlv)
        initXRecyclerView(xlv, null, null, mRootView.findViewById<ImageView>(R.id.ivEmpty))
        adapter = BaseRecyclerAdapter(ArrayList(), itemLayout, holder)
        xlv.adapter = adapter
        xlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                load()
            }

            override fun onLoadMore() {
                page++
                load()
            }
        })
        load()
    }

    /**
     * Must start the request for the current page and pass its answer to scb.
     */
    abstract fun request(username: String, token: String, scb: StringCallback)

    private fun load() {
        // With no stored user info nothing is requested.
        val user = UserInfoModel.getUserInfo() ?: return
        request(user.username ?: "", user.token ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                // type must describe BaseBean<List<T>>, because Gson reads the answer through this
                // Type and not through T.
                val bean: BaseBean<List<T>> = GsonUtils.parseJson(response?.body() ?: "", type)
                if (!bean.isOk()) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                if (page == 1) adapter.clear()
                adapter.addAll(bean.data ?: emptyList())
                // E.g. with pageSize 12, a page of 12 rows allows another load and a page of 5
                // ends it; null data counts as 0 rows.
                noMore = (bean.data?.size ?: 0) < pageSize
            }

            override fun onFinish() {
                super.onFinish()
                mRootView.findViewById<XRecyclerView>(R.id.xRlv).refreshComplete()
                mRootView.findViewById<XRecyclerView>(R.id.xRlv).loadMoreComplete()
                // Set after completing, which would clear it again.
                mRootView.findViewById<XRecyclerView>(R.id.xRlv).setNoMore(noMore)
            }
        })
    }
}
