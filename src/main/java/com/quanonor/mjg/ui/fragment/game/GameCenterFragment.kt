/*
 * Shows a game center screen for one game type, whose tabs come from the server's genre list plus
 * local tabs with negative ids, and whose paged game list follows the selected tab. doInitOnCreate
 * themes the header and tabs by gameType, wires the adapters and list listeners, then requests
 * genres. setTabs builds the tabs, and selecting a tab sets mCurrentGenreBean and refreshes the
 * list. Each refresh or load-more calls getGameList, which turns the genre id into query
 * parameters. The same response also fills the top strip (jinpin or played history) at most once
 * each, guarded by isNoJinPin and isNoHistory.
 */
package com.quanonor.mjg.ui.fragment.game

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.GameCenterBean
import com.quanonor.mjg.bean.game.GameInfoBean
import com.quanonor.mjg.bean.game.GenreBean
import com.quanonor.mjg.bean.game.HistoryBean
import com.quanonor.mjg.bean.game.Jinpin
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.game.GameCenterCommonGameHolder
import com.quanonor.mjg.ui.holder.game.GameCenterPlayedGameHolder
import com.quanonor.mjg.ui.holder.game.GameCenterRecommendGameHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_game_center.*

class GameCenterFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_game_center
    // One-based page index: onRefresh resets it to 1 and onLoadMore raises it before the request.
    var page = 1
    // Page size sent to the server; a reply shorter than this ends paging.
    var pageCount = 12
    // Set only by onTabSelected; getGameList does nothing until then and compares it by identity
    // to drop stale replies.
    lateinit var mCurrentGenreBean: GenreBean
    // Holds genres in tab order, so a tab position indexes straight into this list.
    var mGenreList = mutableListOf<GenreBean>()
    lateinit var mTopAdapter: BaseRecyclerAdapter<Jinpin>
    lateinit var mHistoryAdapter: BaseRecyclerAdapter<HistoryBean>
    lateinit var mAdapter: BaseRecyclerAdapter<GameInfoBean>
    var gameType = "1"
    // Becomes true once a non-empty jinpin list is shown; it is also sent with every game-list
    // request.
    var isNoJinPin = false
    // Becomes true once played history is shown, after which history is no longer checked.
    var isNoHistory = false


    override fun doInitOnCreate() {
        // Reads the type stored by newInstance, falling back to "1" when arguments or the key are
        // missing.
        gameType = arguments?.getString("gameType", "1") ?: "1"
        header.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            pop()
        }

        header.findViewById<QMUIRoundFrameLayout>(R.id.qmuiFrameSearch).setOnClickListener {
            // Picks a statistics code per game type before opening search; types other than "2"
            // and "3" share one code.
            val sc = when (gameType) {
                "2" -> {
                    25
                }
                "3" -> {
                    27
                }
                else -> {
                    23
                }
            }
            TongJiModel.save(sc, 1)
            turn(UIPages.GAME_SEARCH_F)
        }

        val drawble = qmuiRecomendTitle.background as QMUIRoundButtonDrawable
        // Only "1", "2"/"4" and "3" are themed; any other type keeps the layout's defaults.
        when (gameType) {
            "1" -> {
                header.findViewById<TextView>(R.id.tvTitle).text = getStr(R.string.title_game_center_bt)
                header.findViewById<TextView>(R.id.tvSearch).setTextColor(Color.parseColor("#ffb319"))
                header.findViewById<ImageView>(R.id.ivSearch).setImageResource(R.mipmap.ic_game_center_search_bt)
                drawble.setBgData(ColorStateList.valueOf(Color.parseColor("#ffb319")))
                tabs.setTabTextColors(Color.parseColor("#323233"), Color.parseColor("#ff7f00"))
                tabs.setSelectedTabIndicatorColor(Color.parseColor("#ff7f00"))
                viewTopBg.setImageResource(R.mipmap.ic_game_center_bg_bt)
            }
            "2" , "4" -> {
                header.findViewById<TextView>(R.id.tvTitle).text = getStr(R.string.title_game_center_discount)
                header.findViewById<TextView>(R.id.tvSearch).setTextColor(Color.parseColor("#3399ff"))
                header.findViewById<ImageView>(R.id.ivSearch).setImageResource(R.mipmap.ic_game_center_search_discount)
                drawble.setBgData(ColorStateList.valueOf(Color.parseColor("#3399ff")))
                tabs.setTabTextColors(Color.parseColor("#323233"), Color.parseColor("#3399ff"))
                tabs.setSelectedTabIndicatorColor(Color.parseColor("#3399ff"))
                viewTopBg.setImageResource(R.mipmap.ic_game_center_bg_discount)
            }
            "3" -> {
                header.findViewById<TextView>(R.id.tvTitle).text = getStr(R.string.title_game_center_h5)
                header.findViewById<TextView>(R.id.tvSearch).setTextColor(Color.parseColor("#13BFA3"))
                header.findViewById<ImageView>(R.id.ivSearch).setImageResource(R.mipmap.ic_game_center_search_h5)
                drawble.setBgData(ColorStateList.valueOf(Color.parseColor("#13BFA3")))
                tabs.setTabTextColors(Color.parseColor("#323233"), Color.parseColor("#13BFA3"))
                tabs.setSelectedTabIndicatorColor(Color.parseColor("#13BFA3"))
                viewTopBg.setImageResource(R.mipmap.ic_game_center_bg_h5)
                tvRecommendName.setText(R.string.xiaobiantuijian)
                // A logged-in user starts with the recommend title hidden; getGameList shows it
                // again if no history comes back.
                if (UserInfoModel.isLogin())
                    qmuiRecomendTitle.visibility = View.GONE
                rgTabH5.visibility = View.GONE
                // This listener, set only for type "3", swaps the top strip between the played and
                // recommended adapters.
                rgTabH5.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.rbPlayed) {
                        // 玩过
                        rlvTop.setAdapter(mHistoryAdapter)
                    } else if (checkedId == R.id.rbRecommend) {
                        // 推荐
                        rlvTop.setAdapter(mTopAdapter)
                    }
                }
            }
        }

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting reloads only when the list is empty, for example after the first
                // load failed.
                if (mAdapter.data.isEmpty())
                    xRlv.refresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, which maps to the first genre in
                // mGenreList.
                val pos = tab?.position ?: 0
                mCurrentGenreBean = mGenreList[pos]
                xRlv.refresh()
            }
        })

        rlvTop.layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
        // Both top adapters share one item layout but use different holders, so rlvTop can swap
        // between them freely.
        mTopAdapter = BaseRecyclerAdapter(mutableListOf(), R.layout.item_game_center_item_top, GameCenterRecommendGameHolder::class.java)
        mHistoryAdapter = BaseRecyclerAdapter(mutableListOf(), R.layout.item_game_center_item_top, GameCenterPlayedGameHolder::class.java)
        rlvTop.setHasFixedSize(true)
        rlvTop.setAdapter(mTopAdapter)

        xRlv.layoutManager = LinearLayoutManager(_mActivity)
        xRlv.setHasFixedSize(true)

        mAdapter = BaseRecyclerAdapter(mutableListOf(), R.layout.item_home_game_common, GameCenterCommonGameHolder::class.java)
        // Stores this fragment in the adapter under R.id.tag_first.
        mAdapter.setTag(R.id.tag_first, this)
        xRlv.setAdapter(mAdapter)
        xRlv.setPullRefreshEnabled(true)
        xRlv.setLoadingMoreEnabled(true)
        xRlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                showLoading()
                // The page is raised before the request; getGameList lowers it again if the
                // request fails.
                page++
                getGameList()
            }

            override fun onRefresh() {
                showLoading()
                xRlv.smoothScrollToPosition(0)
                // Clears the end-of-list state from a previous genre or page run, so load-more
                // works again after a refresh.
                xRlv.setNoMore(false)
                mAdapter.clear()
                mAdapter.notifyDataSetChanged()
                // With page 1, a successful reply also clears the adapter before adding items.
                page = 1
                getGameList()
            }
        })

        xRlv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItemPosition = (xRlv?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                        ?: 0
                // The back-to-top button shows once the first visible item is past index 5; at
                // position 6 it appears, at 5 it hides.
                if (firstItemPosition > 5) {
                    iv_action_top?.visibility = View.VISIBLE
                } else {
                    iv_action_top?.visibility = View.GONE
                }
            }
        })
        iv_action_top?.setOnClickListener {
            xRlv.smoothScrollToPosition(0)
        }

        xRlv.setFootViewText(getStr(R.string.listview_loading), getStr(R.string.listview_game_center_no_more))

        showLoading()
        // The list is not loaded here: it starts when setTabs adds the first tab and a selection
        // fires.
        getGenreNames()
    }

    private fun getGameList() {
        // Skips any refresh that comes before the genres have arrived and a tab has been selected.
        if (!this::mCurrentGenreBean.isInitialized)
            return
        // Captures the genre at request time so the callback can tell whether the user has since
        // switched tabs.
        val genre = mCurrentGenreBean
        var isActive = ""
        var sortType = "all"
        // the single-player tab queries with game type "4"
        var isSingle = false
        // Local tabs carry negative ids that choose sortType; server genres keep "all" and pass
        // their own id, and a null id becomes "0".
        val id = genre.id ?: "0"
        when (id) {
            "-1" -> {
                sortType = "hot"//热门
            }
            "-2" -> {
                sortType = "new"//最新
            }
            "-4" -> {
                sortType = getString(R.string.manv)//满V
            }
            "-5" -> {
                sortType = "activity"//有活动
                isActive = "1"
            }
            "-6" -> {
                sortType = "all"//单机
                isSingle = true
            }
        }

        HttpApiHelper.getGameList(isNoJinPin, if (isSingle) "4" else gameType, id, isActive, sortType, page, pageCount, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // An answer for a genre that is no longer selected is dropped.
                if (genre !== mCurrentGenreBean) return
                if (response != null && response.body() != null) {
                    val str = response.body()
                    val type = object : TypeToken<BaseBean<GameCenterBean>>() {}.type
                    val bean = GsonUtils.parseJson<BaseBean<GameCenterBean>>(str, type)
                    if (bean.isOk()) {
                        bean.data?.let {
                            // The first non-empty jinpin list fills the top strip; later replies
                            // leave it unchanged.
                            if (!isNoJinPin) {
                                it.jinpin?.let {
                                    if (!it.isEmpty()) {
                                        isNoJinPin = true
                                        mTopAdapter.setAll(it)
                                        mTopAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                            if (!isNoHistory) {
                                val history = it.game_history
                                // Non-empty history switches the top strip to played games and
                                // reveals the radio group; otherwise the recommend title stays
                                // visible.
                                if (history != null && !history.isEmpty()) {
                                    qmuiRecomendTitle?.visibility = View.GONE
                                    rgTabH5?.visibility = View.VISIBLE
                                    isNoHistory = true
                                    rlvTop?.setAdapter(mHistoryAdapter)
                                    mHistoryAdapter.setAll(history)
                                    mHistoryAdapter.notifyDataSetChanged()
                                } else {
                                    qmuiRecomendTitle?.visibility = View.VISIBLE
                                    rgTabH5?.visibility = View.GONE
                                }
                            }
                            val list = it.list
                            if (list != null && !list.isEmpty()) {
                                // Page 1 replaces the list, so leftovers from before a refresh
                                // never mix with the new genre.
                                if (page == 1) {
                                    mAdapter.clear()
                                }
                                mAdapter.addAll(list)
                                mAdapter.notifyDataSetChanged()
                                // A short page means the server has no more items.
                                if (list.size < pageCount) {
                                    xRlv?.setNoMore(true)
                                }
                            } else {
                                xRlv?.setNoMore(true)
                            }
                            checkEmpty()
                        }
                    } else {
                        // A rejected reply also lowers the page, so the same page is asked for
                        // again on the next scroll.
                        if (page > 1) page--
                        ToastUtils.showShort(bean.msg)
                    }

                }
            }

            // A page that failed is asked for again by the next load-more.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                // Example: load-more moves page from 2 to 3, the request fails, page returns to 2,
                // and the next load-more asks for 3 again.
                if (page > 1) page--
            }

            // Runs after success or failure alike, so the spinner and the header/footer loading
            // states always end.
            override fun onFinish() {
                super.onFinish()
                hideLoading()
                xRlv?.refreshComplete()
                xRlv?.loadMoreComplete()
            }
        })
    }

    private fun checkEmpty() {
        if (this::mAdapter.isInitialized) {
            // Called after each successful reply that carries data, so the empty image follows the
            // adapter's current contents.
            if (mAdapter.data.isNullOrEmpty()) {
                ivEmpty?.visibility = View.VISIBLE
            } else {
                ivEmpty?.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The type string is what doInitOnCreate reads back as gameType.
         */
        fun newInstance(type: String): GameCenterFragment {
            var fragment = GameCenterFragment()
            var bundle = Bundle()
            bundle.putString("gameType", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun getGenreNames() {
        // Genres are fetched only once per fragment; a non-empty list means the tabs are already
        // built.
        if (mGenreList.isEmpty()) {
            HttpApiHelper.getGameGenreList(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response != null && response.body() != null) {
                        val str = response.body()
                        val type = object : TypeToken<BaseBean<List<GenreBean>>>() {}.type
                        val bean = GsonUtils.parseJson<BaseBean<List<GenreBean>>>(str, type)
                        if (bean.isOk()) {
                            bean.data?.let {
                                // An empty or failed genre reply builds no tabs, so getGameList
                                // stays inert and only the loading indicator is cleared.
                                if (!it.isEmpty()) {
                                    mGenreList.clear()
                                    mGenreList.addAll(it)
                                    setTabs()
                                }
                            }
                        } else {
                            ToastUtils.showShort(bean.msg ?: "")
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                }
            })
        }
    }

    // Puts the local tabs ahead of the server genres so the tab indices line up with mGenreList.
    // For type "2", the order becomes hot, new, single-player (-6), activity (-5), then the server
    // genres.
    private fun setTabs() {
        mGenreList.add(0, GenreBean("1", "1", "-1", getStr(R.string.remen)))
        mGenreList.add(1, GenreBean("1", "1", "-2", getStr(R.string.xinyou)))
        if (gameType == "1") {
            mGenreList.add(2, GenreBean("1", "1", "-4", getStr(R.string.manv)))
        } else if (gameType == "2"||gameType=="4") {
            mGenreList.add(2, GenreBean("1", "1", "-6", getStr(R.string.danji)))
            mGenreList.add(3, GenreBean("1", "1", "-5", getStr(R.string.youhuodong)))
        } else {
            mGenreList.add(2, GenreBean("1", "1", "-5", getStr(R.string.youhuodong)))
        }
        mGenreList.forEach {
            // TabLayout selects the first tab added to an empty layout, which fires onTabSelected
            // and the first list load.
            tabs?.addTab(tabs.newTab().setText(it.name))
        }

        if ("4" == gameType) {
            // Type "4" opens on index 2, which setTabs filled with the single-player tab for types
            // "2" and "4".
            tabs?.getTabAt(2)?.select()
        } else {

            // The saved sort preference picks the starting tab. If the first tab is picked again,
            // onTabReselected reloads only when the list is still empty. A stored value other than
            // the listed strings selects nothing further.
            when (MMKV.defaultMMKV().decodeString("init_sort_type", "hot") ?: "hot") {
                "hot" -> {
                    tabs?.getTabAt(0)?.select()
                }
                "new" -> {
                    tabs?.getTabAt(1)?.select()
                }
                "else" -> {
                    tabs?.getTabAt(0)?.select()
                }
            }
        }
    }


}
