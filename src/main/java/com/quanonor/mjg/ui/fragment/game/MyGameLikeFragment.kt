/*
 * Shows the user's favourite games in a paged, pull-to-refresh list with a hint header above it.
 * The XRecyclerView refresh and load-more callbacks set the shared page counter and call
 * getUserLikes. Its callback clears the list on page 1, appends rows otherwise, and rolls the page
 * back when a request fails. The first load runs when the fragment becomes visible with an empty
 * list. An RxBus event tagged "rx_bus_cancel_like" cancels a favourite and then reloads the list.
 */
package com.quanonor.mjg.ui.fragment.game

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.mygame.UserGameInfoBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.mygame.GameViewHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

import kotlin.math.roundToInt

/**
 * 游戏收藏列表
 */
class MyGameLikeFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_my_game_list_like

    lateinit var adapter: BaseRecyclerAdapter<UserGameInfoBean>
    /**
     * Page numbers start at 1. Load-more increments the counter before requesting, so a failure
     * must decrement it again.
     */
    var page = 1
    /**
     * Number of rows asked for per request.
     */
    var pageCount = 12
    /**
     * Pixels per dp, used to size the header; at density 3, 12 dp of padding becomes 36 px.
     */
    val density = ScreenUtils.getScreenDensity()

    override fun doInitOnCreate() {
        val headerView = TextView(_mActivity)
        headerView.setPadding(
                (density * 12).roundToInt(),
                (density * 6).roundToInt(),
                (density * 12).roundToInt(),
                (density * 6).roundToInt()
        )
        headerView.setBackgroundColor(Color.parseColor("#FFF3E6"))
        headerView.setTextColor(ContextCompat.getColor(_mActivity, R.color.cff7f00))
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        headerView.gravity = Gravity.CENTER
        // The width is the screen width in pixels, so the header spans the whole row.
        headerView.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        headerView.text = (getString(R.string.my_game_lick_header))
        initXRecyclerView(
                view!!.findViewById<XRecyclerView>(R.id.xRlvLike),
                headerView,
                null,
                view!!.findViewById<ImageView>(R.id.ivEmpty)
        )
        // Starts empty; each row is inflated from item_my_game and bound by GameViewHolder.
        adapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_my_game, GameViewHolder::class.java)
        view!!.findViewById<XRecyclerView>(R.id.xRlvLike)?.adapter = adapter
        view!!.findViewById<XRecyclerView>(R.id.xRlvLike)?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Clears the end-of-list flag that an empty page set, so load-more works again
                // after a refresh.
                view!!.findViewById<XRecyclerView>(R.id.xRlvLike)?.setNoMore(false)
                page = 1
                getUserLikes()
            }

            override fun onLoadMore() {
                // For example, page 2 becomes 3 before the request and returns to 2 if it fails.
                page++
                getUserLikes()
            }
        })
    }

    private fun getUserLikes() {
        // No request is sent while the fragment is hidden.
        if (!isSupportVisible) return
        // Nothing is requested when there is no stored user; a null username or token is sent as
        // an empty string.
        UserInfoModel.getUserInfo()?.apply {
            HttpApiHelper.getUserGameList(username ?: "", token ?: "", page, pageCount, object : StringCallback() {
                // Ends both the refresh and load-more indicators after success or error. The view
                // is null-checked because the response can arrive after the view is gone.
                override fun onFinish() {
                    super.onFinish()
                    view?.findViewById<XRecyclerView>(R.id.xRlvLike)?.apply {
                        refreshComplete()
                        loadMoreComplete()
                    }
                }

                // A page that failed is asked for again by the next load-more.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    if (page > 1) page--
                }

                override fun onSuccess(response: Response<String>?) {
                    // Responses that CheckLoginJson reports as a token failure are not parsed
                    // here.
                    if (CheckLoginJson.isNotTokenFailure(response)) {
                        val body = response?.body() ?: ""
                        if (body.isNotEmpty()) {
                            // An anonymous TypeToken subclass keeps the generic list type, so Gson
                            // can build UserGameInfoBean items.
                            val type = object : TypeToken<BaseBean<List<UserGameInfoBean>>>() {}.type
                            val bean: BaseBean<List<UserGameInfoBean>> =
                                    GsonUtils.parseJson(body, type)
                            if (bean.isOk()) {
                                val data = bean.data
                                // Page 1 replaces the list, an empty one included, and later pages
                                // append to it. A refresh therefore has to reset page to 1 before
                                // requesting, or old rows would stay in the list.
                                if (page == 1) {
                                    adapter.clear()
                                }
                                // A null or empty page marks the end of the list and keeps the
                                // page number. For example, page 3 returning nothing stops further
                                // load-more calls, while 12 rows on page 2 are appended.
                                if (data != null && data.isNotEmpty()) {
                                    adapter.addAll(data)
                                    adapter.notifyDataSetChanged()
                                } else {
                                    view?.findViewById<XRecyclerView>(R.id.xRlvLike)?.setNoMore(true)
                                }
                            } else {
                                // A rejected request rolls the page back in the same way as a
                                // network error, and the server message is shown.
                                if (page > 1) page--
                                ToastUtils.showShort(bean.msg)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The initialised check covers a call that comes before doInitOnCreate. Refreshing only an
     * empty list keeps loaded rows when the user returns to the tab.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (::adapter.isInitialized) {
            if (adapter.data.isEmpty()) {
                view!!.findViewById<XRecyclerView>(R.id.xRlvLike)?.refresh()
            }
        }
    }

    /**
     * Sends gameAction with code 2 for the game and reports the result only as a toast; the list
     * is left unchanged.
     */
    private fun setGameFavorite(bean: UserGameInfoBean) {
        if (!isSupportVisible) return
        UserInfoModel.getUserInfo()?.apply {
            HttpApiHelper.gameAction(
                    username ?: "",
                    token ?: "",
                    bean.gameid,
                    2,
                    object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            if (CheckLoginJson.isNotTokenFailure(response)) {
                                val body = response?.body() ?: ""
                                if (body.isNotEmpty()) {
                                    val type = object : TypeToken<BaseBean<Any>>() {}.type
                                    val remote: BaseBean<Any> = GsonUtils.parseJson(body, type)
                                    if (remote.isOk()) {
                                        ToastUtils.showShort(R.string.string_game_favorite_success)
                                    } else {
                                        ToastUtils.showShort(remote.msg)
                                    }
                                }
                            }
                        }
                    })
        }

    }

    /**
     * Called by RxBus for this tag; an event that arrives while the fragment is hidden sends no
     * request.
     */
    @Subscribe(tags = [Tag("rx_bus_cancel_like")])
    fun setGameUnFavorite(bean: UserGameInfoBean) {
        if (!isSupportVisible) return
        UserInfoModel.getUserInfo()?.apply {
            HttpApiHelper.cancelGameFavorite(
                    username ?: "",
                    token ?: "",
                    bean.gameid,
                    object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            if (CheckLoginJson.isNotTokenFailure(response)) {
                                val body = response?.body() ?: ""
                                if (body.isNotEmpty()) {
                                    val type = object : TypeToken<BaseBean<Any>>() {}.type
                                    val remote: BaseBean<Any> = GsonUtils.parseJson(body, type)
                                    if (remote.isOk()) {
                                        ToastUtils.showShort(R.string.string_game_cancel_favorite_success)
                                        // Reloading from page 1 drops the cancelled game from the
                                        // list.
                                        view?.findViewById<XRecyclerView>(R.id.xRlvLike)?.refresh()
                                    } else {
                                        ToastUtils.showShort(remote.msg)
                                    }
                                }
                            }
                        }
                    })
        }
    }


    /**
     * Hides the empty-state image after the base pop runs.
     */
    override fun pop() {
        super.pop()
        view!!.findViewById<ImageView>(R.id.ivEmpty)?.visibility = View.GONE
    }
}
