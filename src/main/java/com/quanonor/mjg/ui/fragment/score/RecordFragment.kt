/*
 * Shows a paged list of coin records or score records, each filtered to income or spending. The
 * four tab clicks set isCoin or isInCome and then call showTabs. showTabs clears both adapters,
 * swaps the list's adapter, resets page to 1 and calls load. Pull-to-refresh and load-more also go
 * through load, with page reset or incremented. load remembers the kind it asked for and requests
 * 12 rows. Its callback drops replies of another kind, replaces or appends rows depending on page,
 * sets noMore, and onFinish ends the list's loading states.
 */
package com.quanonor.mjg.ui.fragment.score

import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.score.CoinInfoBean
import com.quanonor.mjg.bean.score.CoinLogBean
import com.quanonor.mjg.bean.score.ScoreInfoBean
import com.quanonor.mjg.bean.score.ScoreLogBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.score.CoinInfoHolder
import com.quanonor.mjg.ui.holder.score.ScoreInfoHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * 明细 (RECORD_F): coin records (order_record) or score records (intergral_log), each as income or
 * spending. MMKV record_tabs_is_coin picks the first tab.
 */
class RecordFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_record

    private lateinit var coinAdapter: BaseRecyclerAdapter<CoinInfoBean>
    private lateinit var scoreAdapter: BaseRecyclerAdapter<ScoreInfoBean>
    private var isCoin = true
    private var isInCome = true
    private var page = 1
    private var noMore = false

    override fun doInitOnCreate() {
        initTitleBar(R.string.record_title)
        // The starting tab comes from the stored flag, so opening from ScoreCenterFragment (which
        // stores false) shows score records; with nothing stored the coin tab is chosen.
        isCoin = getBoolean("record_tabs_is_coin", true)
        // Only the coin adapter carries this fragment under tag_first; the score adapter carries
        // no tag.
        coinAdapter = BaseRecyclerAdapter<CoinInfoBean>(ArrayList(), R.layout.item_coin_info, CoinInfoHolder::class.java)
            .setTag(R.id.tag_first, this)
        scoreAdapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_score_info, ScoreInfoHolder::class.java)
        val xlv = mRootView.findViewById<XRecyclerView>(R.id.xRlv)
        initXRecyclerView(xlv, null, null, mRootView.findViewById(R.id.ivEmpty))
        xlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                load()
            }

            override fun onLoadMore() {
                // page is raised before load, and the callback reads page live, so any page other
                // than 1 appends to the rows already shown.
                page++
                load()
            }
        })
        // Each lambda only sets a flag; tab() runs showTabs afterwards. The chosen tab is disabled
        // by showTabs, so it cannot be clicked again.
        tab(R.id.tvTabCoin) { isCoin = true }
        tab(R.id.tvTabScore) { isCoin = false }
        tab(R.id.tvIncome) { isInCome = true }
        tab(R.id.tvSpend) { isInCome = false }
        showTabs()
    }

    private fun tab(id: Int, choose: () -> Unit) {
        mRootView.findViewById<TextView>(id).setOnClickListener {
            choose()
            showTabs()
        }
    }

    /** The chosen tabs are disabled; the list starts again from page 1. */
    private fun showTabs() {
        mRootView.findViewById<TextView>(R.id.tvTabCoin).isEnabled = !isCoin
        mRootView.findViewById<TextView>(R.id.tvTabScore).isEnabled = isCoin
        mRootView.findViewById<TextView>(R.id.tvIncome).isEnabled = !isInCome
        mRootView.findViewById<TextView>(R.id.tvSpend).isEnabled = isInCome
        // Both adapters are emptied, so switching back to a kind never shows rows left from the
        // other income/spending filter.
        coinAdapter.clear()
        scoreAdapter.clear()
        mRootView.findViewById<XRecyclerView>(R.id.xRlv).adapter = if (isCoin) coinAdapter else scoreAdapter
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        page = 1
        load()
    }

    private fun load() {
        // With no signed-in user nothing is requested.
        val user = UserInfoModel.getUserInfo() ?: return
        // The kind is captured now, so the callback can tell whether the tab changed while the
        // request was in flight.
        val coin = isCoin
        val callback = object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // Token failures and replies for the kind no longer shown are dropped before
                // parsing.
                if (!CheckLoginJson.isNotTokenFailure(response) || coin != isCoin) return
                val body = response?.body() ?: ""
                // list is the received rows, or null when data or its list is missing.
                val list: List<Any>? = if (coin) {
                    val bean: BaseBean<CoinLogBean> = GsonUtils.parseJson(body, object : TypeToken<BaseBean<CoinLogBean>>() {}.type)
                    // On a failed status a toast is shown and onSuccess returns, so noMore keeps
                    // its previous value.
                    if (!bean.isOk()) return ToastUtils.showShort(bean.msg)
                    bean.data?.list?.also { if (page == 1) coinAdapter.setAll(it) else coinAdapter.addAll(it) }
                } else {
                    val bean: BaseBean<ScoreLogBean> = GsonUtils.parseJson(body, object : TypeToken<BaseBean<ScoreLogBean>>() {}.type)
                    if (!bean.isOk()) return ToastUtils.showShort(bean.msg)
                    bean.data?.list?.also { if (page == 1) scoreAdapter.setAll(it) else scoreAdapter.addAll(it) }
                }
                // With a page size of 12: 12 rows gives noMore false; 7 rows gives true; a null
                // list counts as 0 and gives true.
                noMore = (list?.size ?: 0) < 12
            }

            // Runs after each request ends, so both the refresh and the load-more indicators are
            // stopped whichever one started it.
            override fun onFinish() {
                super.onFinish()
                val xlv = mRootView.findViewById<XRecyclerView>(R.id.xRlv)
                xlv.refreshComplete()
                xlv.loadMoreComplete()
                xlv.setNoMore(noMore)
            }
        }
        if (coin) {
            // The page size 12 must match the 12 in the noMore check above.
            HttpApiHelper.orderRecord(isInCome, user.username ?: "", user.token ?: "", page, 12, callback)
        } else {
            HttpApiHelper.intergralLogs(isInCome, user.username ?: "", user.token ?: "", page, 12, callback)
        }
    }
}
