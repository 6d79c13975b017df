/*
 * Shared base for the home tabs. Subclasses supply the game type and a key, and this class builds
 * an XRecyclerView with the banner header and a hot/new tab header, then fills HomeAdapter rows.
 * Two requests feed it: getHomeData for the banner and ads (vm.data), and getHomeGameList for the
 * paged hot or new games (vm.hotList and vm.newList). All state lives in vm, fetched from or
 * stored in the activity's LifecycleModelProviders under the key, so a recreated fragment redraws
 * without a request. showRows rebuilds the whole row list each time: ads, then the section title,
 * then the current list.
 */
package com.quanonor.mjg.ui.fragment.main.home

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.home.HomeBean
import com.quanonor.mjg.bean.home.HomeGameBean
import com.quanonor.mjg.bean.home.HomeGameListBean
import com.quanonor.mjg.bean.home.HomeIndexBean
import com.quanonor.mjg.enums.GameTypeEnum
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.HomeInnerViewModel
import com.quanonor.mjg.ui.adapter.home.HomeAdapter
import com.quanonor.mjg.utils.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import me.jessyan.lifecyclemodel.LifecycleModelProviders

/**
 * A home tab: the banner (lunbotu) over the ads (chapingguanggao) of getHomeData, then a section
 * title and the hot or new games of getHomeGameList, 10 a page. The state lives in a
 * HomeInnerViewModel kept in the activity under getGameFragmentClassName().
 */
abstract class HomeInnerAbstractFragment : BaseFragment() {
    /**
     * Supplied by each subclass; its type is sent as game_type.
     */
    abstract var mGameType: GameTypeEnum
    /**
     * The key under which vm is kept in the activity, so each tab needs a distinct value.
     */
    abstract fun getGameFragmentClassName(): String

    override var mLayoutResId = R.layout.fragment_home_inner

    // The list's total scroll, kept by HomeInnerScrollListener.
    var mY = 0
    /**
     * Set in doInitOnCreate before any request or listener uses it.
     */
    lateinit var vm: HomeInnerViewModel
    lateinit var mAdapter: HomeAdapter
    private lateinit var header: View
    private lateinit var tabs: View
    private lateinit var xRlv: XRecyclerView

    // The game_type of the requests: 0 is the combined home page.
    private fun typeInt() = mGameType.type

    override fun doInitOnCreate() {
        // Reuses the model stored for this key, or makes a new one when none is stored.
        vm = LifecycleModelProviders.of(_mActivity).get(getGameFragmentClassName()) as HomeInnerViewModel? ?: HomeInnerViewModel()
        LifecycleModelProviders.of(_mActivity).put(getGameFragmentClassName(), vm)

        xRlv = requireView().findViewById(R.id.xRlv)
        header = View.inflate(_mActivity, R.layout.layout_home_header, null)
        tabs = View.inflate(_mActivity, R.layout.layout_home_inner_tabs, null)
        // The banner header goes through initXRecyclerView; the tabs header is added after it, so
        // it sits below the banner.
        initXRecyclerView(xRlv, header)
        xRlv.addHeaderView(tabs)
        mAdapter = HomeAdapter(this, _mActivity)
        xRlv.adapter = mAdapter
        xRlv.addOnScrollListener(HomeInnerScrollListener(header, this))
        xRlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads the banner and ads and restarts the current list at page
                // 1.
                getHomeData()
                getGames(1)
            }

            override fun onLoadMore() {
                // Asks for the page after the last one loaded for the current tab; hotPage 2 asks
                // for 3.
                getGames((if (vm.isHot) vm.hotPage else vm.newPage) + 1)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_action_top).setOnClickListener {
            xRlv.scrollToPosition(0)
            // mY is reset because the list is back at the top.
            mY = 0
            it.visibility = View.GONE
        }
        tabs.findViewById<View>(R.id.tvHot).setOnClickListener { switchList(true) }
        tabs.findViewById<View>(R.id.tvNew).setOnClickListener { switchList(false) }
        // Restores the selected-tab look from vm after a recreate.
        tabs.findViewById<View>(if (vm.isHot) R.id.tvHot else R.id.tvNew).isEnabled = false

        // With no kept data, refresh() starts a load through the listener above; otherwise the
        // kept data is drawn directly.
        if (vm.data == null) {
            xRlv.refresh()
        } else {
            showBanner()
            showRows()
        }
    }

    private fun getHomeData() {
        HttpApiHelper.getHomeData(typeInt(), object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<HomeBean>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<HomeBean>>(response?.body() ?: "", type)
                // Failures are ignored here and the previous banner and ads stay.
                if (bean.isOk() && bean.data != null) {
                    vm.data = bean.data
                    showBanner()
                    showRows()
                }
            }
        })
    }

    private fun getGames(page: Int) {
        // Captured so the reply fills the list it was asked for, even if the tab is switched
        // before it arrives.
        val isHot = vm.isHot
        HttpApiHelper.getHomeGameList(typeInt(), if (isHot) "hot" else "new", page, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val bean = GsonUtils.parseJson<BaseBean<HomeGameListBean>>(
                    response?.body() ?: "", object : TypeToken<BaseBean<HomeGameListBean>>() {}.type
                )
                if (!bean.isOk()) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                val list = bean.data?.list ?: mutableListOf<HomeGameBean>()
                // Collections ("2") and promoted games ("1", a picture) get their own rows.
                val rows = list.map {
                    HomeIndexBean().apply {
                        // Example: isTypeCollection "1" gives "2" whatever indexTutui is;
                        // otherwise indexTutui "1" gives "1"; anything else gives "0".
                        type = if (it.isTypeCollection == "1") "2" else if (it.indexTutui == "1") "1" else "0"
                        this.bean = it
                    }
                }
                // Page 1 replaces the list; a page shorter than 10 is the last one.
                if (isHot) {
                    vm.hotList = (if (page == 1) listOf() else vm.hotList) + rows
                    vm.hotPage = page
                    // Example: page 3 returning 7 games sets no-more.
                    vm.isHotNoMore = list.size < 10
                } else {
                    vm.newList = (if (page == 1) listOf() else vm.newList) + rows
                    vm.newPage = page
                    vm.isNewNoMore = list.size < 10
                }
                // Draws the current tab; a reply for the other tab is stored and shown when that
                // tab is opened.
                showRows()
            }

            // Runs after success and failure alike, ending both the refresh and load-more
            // indicators.
            override fun onFinish() {
                super.onFinish()
                xRlv.refreshComplete()
                xRlv.loadMoreComplete()
                // Uses the current tab's flag, which may differ from the tab this request was for.
                xRlv.setNoMore(vm.getNoMore())
            }
        })
    }

    private fun showBanner() {
        // Without data or lunbotu, the banner is left as it was.
        val list = vm.data?.lunbotu ?: return
        header.findViewById<Banner>(R.id.bannerVp)
            .setImages(list.map { it.pic ?: "" })
            .setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                    Glide.with(context).load(path).into(imageView)
                }
            })
            .setOnBannerListener { position ->
                val url = list.getOrNull(position)?.url ?: ""
                if (url.isNotEmpty()) {
                    // Stores the H5 flag and url for the browser page before turning to it.
                    put("browser_is_h5_game", false)
                    put("browser_url", url)
                    turn(UIPages.BROWSER_F)
                }
            }
            .start()
    }

    private fun showRows() {
        val rows = mutableListOf<HomeIndexBean>()
        // Ad rows (type "4") come first.
        vm.data?.chapingguanggao?.forEach { rows.add(HomeIndexBean().apply { type = "4"; chapingguanggao = it }) }
        // The section title opens the game centre of this tab's type (BT for the combined page).
        val title = HomeGameBean(
            gamename = getStr(if (vm.isHot) R.string.remen else R.string.xinyou),
            gameType = if (typeInt() == 0) "1" else typeInt().toString()
        )
        // The title row (type "3") sits between the ads and the games.
        rows.add(HomeIndexBean().apply { type = "3"; bean = title })
        rows.addAll(if (vm.isHot) vm.hotList else vm.newList)
        // The adapter's list is replaced and fully redrawn each time.
        mAdapter.data = rows
        mAdapter.notifyDataSetChanged()
    }

    // Hot and new keep their own rows, pages and scroll positions.
    private fun switchList(isHot: Boolean) {
        // Tapping the tab that is already selected does nothing.
        if (isHot == vm.isHot) return
        val lm = xRlv.layoutManager as LinearLayoutManager
        // Saves the outgoing list's first visible position before switching.
        if (vm.isHot) vm.hotPosition = lm.findFirstVisibleItemPosition() else vm.newPosition = lm.findFirstVisibleItemPosition()
        vm.isHot = isHot
        tabs.findViewById<View>(R.id.tvHot).isEnabled = !isHot
        tabs.findViewById<View>(R.id.tvNew).isEnabled = isHot
        showRows()
        // The no-more state is set for the incoming list.
        xRlv.setNoMore(vm.getNoMore())
        // An empty list loads page 1; otherwise the saved position is restored.
        if ((if (isHot) vm.hotList else vm.newList).isEmpty()) {
            getGames(1)
        } else {
            lm.scrollToPositionWithOffset(if (isHot) vm.hotPosition else vm.newPosition, 0)
        }
    }
}
