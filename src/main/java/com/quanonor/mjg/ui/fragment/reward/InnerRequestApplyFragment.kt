/*
 * Lists the games the user can apply for and offers a search of rebate games. getCanApplyList
 * keeps the full server list in allRows. showRows cuts that list at the first type 2 row unless
 * expanded is set. Search swaps which RecyclerView is visible. Tapping a row from either list ends
 * in doApplyRequest, which starts the form through the parent center.
 */
package com.quanonor.mjg.ui.fragment.reward

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.apply.RebateInfoBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.adapter.reward.ApplyRewardAdapter
import com.quanonor.mjg.ui.holder.reward.SearchApplyGameHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * 申请返利, page 0: the games the user can apply for (jianglishenqing_gamelist_v2), and a search of
 * the rebate games (gamelist_fanli). Rows after the expand toggle (type 2) show only when expanded.
 */
class InnerRequestApplyFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_inner_request_apply

    private lateinit var applyAdapter: ApplyRewardAdapter
    private lateinit var searchAdapter: BaseRecyclerAdapter<RebateInfoBean>
    /**
     * The last list loaded; showRows derives the visible rows from it without a new request.
     */
    private var allRows: List<RebateInfoBean> = emptyList()
    /**
     * Not reset by a reload, so an expanded list stays expanded after refreshing.
     */
    private var expanded = false

    override fun doInitOnCreate() {
        applyAdapter = ApplyRewardAdapter(_mActivity, this)
        mRootView.findViewById<RecyclerView>(R.id.rlvApply).run {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = applyAdapter
        }
        searchAdapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_search_apply_game, SearchApplyGameHolder::class.java)
        // A null game_type falls back to "1_2_3_4".
        searchAdapter.setmOnItemClickListener { _, _, bean -> doApplyRequest(bean, bean.game_type ?: "1_2_3_4") }
        mRootView.findViewById<RecyclerView>(R.id.rlvSearch).run {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = searchAdapter
        }
        mRootView.findViewById<TextView>(R.id.tvSearch).setOnClickListener { getCanApplyGameList() }
        // First load. Later reloads come only through the public getCanApplyList.
        getCanApplyList()
    }

    /**
     * Reads the stored user on every call, so a sign-in after the page opened is picked up.
     */
    private fun user() = UserInfoModel.getUserInfo()

    fun getCanApplyList() {
        // Returns when called before doInitOnCreate has built the adapter.
        if (!::applyAdapter.isInitialized) return
        // Username and token may be null when nobody is signed in.
        HttpApiHelper.getGameRewardList(user()?.username, user()?.token, null, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val type = object : TypeToken<BaseBean<List<RebateInfoBean>>>() {}.type
                val bean: BaseBean<List<RebateInfoBean>> = GsonUtils.parseJson(response?.body() ?: "", type)
                if (!bean.isOk()) return ToastUtils.showShort(bean.msg)
                // A null data field leaves an empty list.
                allRows = bean.data ?: emptyList()
                showRows()
            }
        })
    }

    /** The search box's games; an empty word hides the results and shows the apply list again. */
    fun getCanApplyGameList() {
        if (!::applyAdapter.isInitialized) return
        val word = mRootView.findViewById<EditText>(R.id.etSearch).text.toString().trim()
        mRootView.findViewById<View>(R.id.rlvSearch).visibility = if (word.isEmpty()) View.GONE else View.VISIBLE
        mRootView.findViewById<View>(R.id.rlvApply).visibility = if (word.isEmpty()) View.VISIBLE else View.GONE
        // An empty search sends no request; the old search results stay in the adapter, hidden.
        if (word.isEmpty()) return
        // Only the first page of results is requested.
        HttpApiHelper.getCanApplyGameList(1, word, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<List<RebateInfoBean>>>() {}.type
                val bean: BaseBean<List<RebateInfoBean>> = GsonUtils.parseJson(response?.body() ?: "", type)
                if (!bean.isOk()) return ToastUtils.showShort(bean.msg)
                searchAdapter.setAll(bean.data ?: emptyList())
                // The list is still replaced, so an empty result clears the earlier results.
                if (searchAdapter.data.isEmpty()) ToastUtils.showShort(R.string.apply_search_none)
            }
        })
    }

    private fun showRows() {
        val toggle = allRows.indexOfFirst { it.type == 2 }
        // For example, rows [a, b, T, c, d] with T at index 2 show [a, b, T] when collapsed and
        // all five when expanded. With no type 2 row, all rows always show.
        applyAdapter.mData = if (expanded || toggle < 0) allRows else allRows.subList(0, toggle + 1)
        applyAdapter.notifyDataSetChanged()
    }

    /**
     * The state lives here rather than in the adapter, so it survives each reload.
     */
    fun isExpanded() = expanded

    fun expand() {
        expanded = true
        showRows()
    }

    fun close() {
        expanded = false
        showRows()
    }

    /**
     * Opens the application form for the game; the center refreshes on its result (2111). Signing
     * in comes first when needed.
     */
    fun doApplyRequest(bean: RebateInfoBean, gameType: String?) {
        // Stops when checkLogin returns false.
        if (!checkLogin()) return
        // Does nothing unless the parent is the center, which starts the form and receives its
        // result.
        val center = parentFragment as? ApplyForRewardCenterFragment ?: return
        // The result from ApplyRewardFragment returns to the center under request code 2111. A
        // null gameType falls back to "1_2_3_4".
        center.startForResult(
            ApplyRewardFragment.newInstance(
                bean.gameid, bean.gamename, gameType ?: "1_2_3_4", bean.rechargeTime, bean.rechargeAmount, bean.usershowname
            ), 2111
        )
    }
}
