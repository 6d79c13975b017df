/*
 * Sends one search request per page through HttpApiHelper.search with the current word, type and
 * page, and puts the answer in the game or server adapter shown in xRlv. word, searchType and page
 * are shared state: the search button, history rows and type tabs set them, then xRlv.refresh()
 * fires onRefresh, which resets page to 1 and calls request. Each request copies the three values
 * first, so its answer goes to the list it was made for; page 1 replaces the rows and later pages
 * append. Recommendations come from the same answers but are taken only when the word is empty, so
 * a wordless request runs at start.
 */
package com.quanonor.mjg.ui.fragment.game

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.orhanobut.hawk.Hawk
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.SearchGameBean
import com.quanonor.mjg.bean.game.SearchGameData
import com.quanonor.mjg.bean.game.SearchHistoryGameBean
import com.quanonor.mjg.bean.game.SearchRecommendGameBean
import com.quanonor.mjg.bean.game.SearchServerBean
import com.quanonor.mjg.bean.game.SearchServerData
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.ui.holder.game.SearchGameHolder
import com.quanonor.mjg.ui.holder.game.SearchHistoryHolder
import com.quanonor.mjg.ui.holder.game.SearchRecommendGameHolder
import com.quanonor.mjg.ui.holder.game.SearchServerHolder
import com.quanonor.mjg.ui.holder.game.openGameDetail
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * The search page (GAME_SEARCH_F) over search_all: before a search, the searches kept on the device
 * (Hawk "search_history", newest first, 10 at most) and the recommended games; after one, the
 * games or the servers found, 12 a page. A row opens the game detail.
 */
class GameSearchFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_game_search

    /**
     * Current search word; empty until a search runs.
     */
    var word = ""
    /**
     * "game" or "server"; it chooses both the adapter and the way the answer is parsed.
     */
    var searchType = "game"
    var page = 1
    /**
     * Set from each answer's size and applied in onFinish.
     */
    private var noMore = false
    lateinit var mHistoryAdapter: BaseRecyclerAdapter<SearchHistoryGameBean>
    lateinit var mRecommendAdapter: BaseRecyclerAdapter<SearchRecommendGameBean>
    lateinit var mGameAdapter: BaseRecyclerAdapter<SearchGameBean>
    lateinit var mServerAdapter: BaseRecyclerAdapter<SearchServerBean>
    private lateinit var xRlv: XRecyclerView

    override fun doInitOnCreate() {
        val et = mRootView.findViewById<EditText>(R.id.etSearch)
        mRootView.findViewById<View>(R.id.ivBack).setOnClickListener { pop() }
        mRootView.findViewById<View>(R.id.tvSearch).setOnClickListener { search(et.text.toString().trim()) }

        // History is read from Hawk once here; later searches update the list through setAll.
        mHistoryAdapter = BaseRecyclerAdapter(history().map { SearchHistoryGameBean(it) }, R.layout.item_search_history, SearchHistoryHolder::class.java)
        mHistoryAdapter.setmOnItemClickListener { _, _, bean ->
            et.setText(bean.gamename)
            search(bean.gamename)
        }
        mRecommendAdapter = BaseRecyclerAdapter(listOf(), R.layout.item_search_recommend_game, SearchRecommendGameHolder::class.java)
        mRecommendAdapter.setmOnItemClickListener { _, _, bean -> openGameDetail(bean.gameid, bean.gameType) }
        mGameAdapter = BaseRecyclerAdapter(listOf(), R.layout.item_search_game, SearchGameHolder::class.java)
        mGameAdapter.setmOnItemClickListener { _, _, bean -> openGameDetail(bean.gameid, bean.gameType) }
        mServerAdapter = BaseRecyclerAdapter(listOf(), R.layout.item_search_server, SearchServerHolder::class.java)
        mServerAdapter.setmOnItemClickListener { _, _, bean -> openGameDetail(bean.gameid, bean.gameType) }

        mRootView.findViewById<RecyclerView>(R.id.rlvHistory).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = mHistoryAdapter
        }
        mRootView.findViewById<RecyclerView>(R.id.rlvRecommend).apply {
            layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mRecommendAdapter
        }
        xRlv = mRootView.findViewById(R.id.xRlv)
        xRlv.layoutManager = LinearLayoutManager(_mActivity)
        xRlv.adapter = mGameAdapter
        xRlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                request()
            }

            override fun onLoadMore() {
                page++
                request()
            }
        })
        mRootView.findViewById<TextView>(R.id.tvTypeGame).setOnClickListener { setType("game") }
        mRootView.findViewById<TextView>(R.id.tvTypeServer).setOnClickListener { setType("server") }
        // The game tab starts disabled, which marks it as selected and matches searchType "game".
        mRootView.findViewById<TextView>(R.id.tvTypeGame).isEnabled = false
        // With no word, search_all brings the recommended games.
        request()
    }

    /**
     * Gives an empty list when nothing is stored under "search_history".
     */
    private fun history(): MutableList<String> = Hawk.get("search_history", mutableListOf<String>())

    // An empty word goes back to the history and the recommendations.
    private fun search(w: String) {
        word = w
        // An empty word shows the history panel; any other word shows the results.
        mRootView.findViewById<View>(R.id.llHistory).visibility = if (w.isEmpty()) View.VISIBLE else View.GONE
        mRootView.findViewById<View>(R.id.llResult).visibility = if (w.isEmpty()) View.GONE else View.VISIBLE
        if (w.isEmpty()) return
        val list = history()
        // Removing and then inserting at 0 keeps each word once, newest first; e.g. [a, b, c]
        // after searching b becomes [b, a, c].
        list.remove(w)
        list.add(0, w)
        // Only the first 10 are stored, so the oldest word drops when an 11th distinct word is
        // searched.
        Hawk.put("search_history", list.take(10))
        mHistoryAdapter.setAll(list.take(10).map { SearchHistoryGameBean(it) })
        hideSoftInput()
        // Fires onRefresh, which resets page to 1 and requests.
        xRlv.refresh()
    }

    private fun setType(type: String) {
        searchType = type
        // Disables the chosen type's tab so it reads as selected, and enables the other.
        mRootView.findViewById<View>(R.id.tvTypeGame).isEnabled = type != "game"
        mRootView.findViewById<View>(R.id.tvTypeServer).isEnabled = type != "server"
        // Swaps adapters before refreshing, so page 1 of the new type replaces that adapter's old
        // rows.
        xRlv.adapter = if (type == "server") mServerAdapter else mGameAdapter
        xRlv.refresh()
    }

    private fun request() {
        // Copies the state at call time, so a later tab switch or new word does not change how
        // this answer is parsed or where it goes.
        val w = word
        val type = searchType
        val p = page
        // The false argument is passed as given.
        HttpApiHelper.search(p, false, w, type, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response?.body() ?: ""
                val recommend: List<SearchRecommendGameBean>?
                val size: Int
                if (type == "server") {
                    val bean = GsonUtils.parseJson<BaseBean<SearchServerData>>(body, object : TypeToken<BaseBean<SearchServerData>>() {}.type)
                    if (!bean.isOk()) {
                        ToastUtils.showShort(bean.msg)
                        // On failure noMore keeps its previous value, but onFinish still ends both
                        // loading states.
                        return
                    }
                    val list = bean.data?.searchResult ?: listOf()
                    if (p == 1) mServerAdapter.setAll(list) else mServerAdapter.addAll(list)
                    recommend = bean.data?.gamelist
                    size = list.size
                } else {
                    val bean = GsonUtils.parseJson<BaseBean<SearchGameData>>(body, object : TypeToken<BaseBean<SearchGameData>>() {}.type)
                    if (!bean.isOk()) {
                        ToastUtils.showShort(bean.msg)
                        return
                    }
                    val list = bean.data?.searchResult ?: listOf()
                    if (p == 1) mGameAdapter.setAll(list) else mGameAdapter.addAll(list)
                    recommend = bean.data?.gamelist
                    size = list.size
                }
                // Only wordless requests replace the recommendations, so a search never changes
                // the recommended row.
                if (w.isEmpty() && recommend != null) mRecommendAdapter.setAll(recommend)
                // A page shorter than 12 rows marks the end; e.g. 12 rows allow another load, 7 do
                // not.
                noMore = size < 12
            }

            override fun onFinish() {
                super.onFinish()
                xRlv.refreshComplete()
                xRlv.loadMoreComplete()
                // Applied last, after both complete calls.
                xRlv.setNoMore(noMore)
            }
        })
    }
}
