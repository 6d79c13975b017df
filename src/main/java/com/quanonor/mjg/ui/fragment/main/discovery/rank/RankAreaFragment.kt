/*
 * Shows one rank list in a pull-to-refresh XRecyclerView. newInstance stores the area id in the
 * arguments, doInitOnCreate reads it back, builds the adapter and wires the refresh listener, and
 * onSupportVisible starts a refresh whenever the fragment becomes visible with an empty list. Each
 * refresh fetches rank data and replaces the adapter's items with one of the two returned lists.
 * It then ends the spinner in onFinish, which OkGo calls after success or error. Load-more is
 * disabled, so the list only ever holds the single list the server returns.
 */
package com.quanonor.mjg.ui.fragment.main.discovery.rank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack
import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.RankData
import com.quanonor.mjg.bean.rank.RankBean
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.ui.holder.rank.RankHolder
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * @desc :排行-区域排行中的FRAGMENT
 *
 */

class RankAreaFragment: BaseFragment() {
    companion object {

        /**
         * The id goes under the key id_v, which doInitOnCreate reads back with 1 as the default.
         */
        fun newInstance( id_v: Int): RankAreaFragment {
            val fragment = RankAreaFragment()
            val bundle = Bundle()
            bundle.putInt("id_v",id_v)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * It is lateinit, so onSupportVisible checks isInitialized, since it can run before
     * doInitOnCreate has built the adapter.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<RankBean>
    private var mFooterView: View? = null

    private fun initFooterView() {
        mFooterView = View.inflate(_mActivity, R.layout.layout_footer_choice, null)
    }

    override var mLayoutResId = R.layout.fragment_rank_area
    override fun doInitOnCreate() {
        // Missing arguments give 1, which is not 2, so such a fragment shows the hot list.
        var  id_v = arguments?.getInt("id_v", 1) ?: 1
        initFooterView()

        requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setHasFixedSize(true)
        val list = mutableListOf<RankBean>()
        // The list starts empty, and an empty adapter is what makes onSupportVisible trigger the
        // first refresh.
        mAdapter = BaseRecyclerAdapter(list, R.layout.item_gameinfo_rank, RankHolder::class.java).apply {
            setTag(R.id.tag_first, this@RankAreaFragment)
        }

        requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).adapter = mAdapter
        requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setRefreshProgressStyle(3) //设置下拉刷新的样式
        requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setArrowImageView(R.drawable.ic_pulltorefresh_arrow) //设置下拉刷新箭头

        // The refresh listener is set only inside this branch, so without a footer view no request
        // would ever be made.
        if (mFooterView != null) {
            // All three callbacks are empty, so the footer never changes with loading state.
            requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setFootView(mFooterView, object : CustomFooterViewCallBack {
                override fun onLoadingMore(yourFooterView: View?) {
                }

                override fun onLoadMoreComplete(yourFooterView: View?) {
                }

                override fun onSetNoMore(yourFooterView: View?, noMore: Boolean) {

                }
            })
            // Load-more stays off, which is why onLoadMore below does nothing.
            requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setLoadingMoreEnabled(false)
            requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                   // Every pull requests the whole list again for the id read when the view was
                   // set up.
                   doRequest(id_v)
                }

                override fun onLoadMore() {
                }
            })

        }
    }


    //自动刷新
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (this::mAdapter.isInitialized) {
            // An already-filled list is not reloaded on return. refresh() goes through the
            // LoadingListener's onRefresh and so through doRequest.
            if (mAdapter.getItemCount() == 0) {
                //自动刷新
                requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).refresh()
            }
        }
    }

    // Area 2 is the new-games rank, any other the hot rank (DiscoveryRankFragment's tabs).
    private fun doRequest(id_v:  Int) {
        HttpApiHelper.getRankData(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val bean = GsonUtils.parseJson<BaseBean<RankData>>(response?.body() ?: "", object : TypeToken<BaseBean<RankData>>() {}.type)
                // setAll replaces rather than appends. Null data or a null list gives an empty
                // list, and a bean that is not ok leaves the previous items shown.
                if (bean.isOk()) mAdapter.setAll((if (id_v == 2) bean.data?.newlist else bean.data?.hotlist) ?: listOf())
            }

            override fun onFinish() {
                super.onFinish()
                // This uses view?. rather than requireView because the view may already be
                // destroyed when the response arrives, and requireView would then throw.
                view?.findViewById<XRecyclerView>(R.id.xRlvCoupon)?.refreshComplete()
            }
        })
    }

}
