/*
 * Shows the signed-in user's game reward records in a pull-to-refresh list. doInitOnCreate sets up
 * the XRecyclerView with an adapter that binds rows through GameRewardListHolder, turns off
 * load-more, and loads once on creation and again on each pull; ApplyForRewardCenterFragment also
 * calls getGameRewardDetail directly. A successful response replaces the whole list and shows or
 * hides the no-data layout, and tapping a record opens GameRewardDetailFragment through the parent
 * fragment.
 */
package com.quanonor.mjg.ui.fragment.reward

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.apply.GameRewardDetailInfoBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.reward.GameRewardListHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

import me.yokeyword.fragmentation.ISupportFragment

class InnerRequestRecordFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_inner_request_record

    /**
     * Set in doInitOnCreate; onSuccess and setEmptyImage both read it, so it must be assigned
     * before any response arrives.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<Any>

    override fun doInitOnCreate() {
        val layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<XRecyclerView>(R.id.mLRecyclerView).run {
            this.layoutManager = layoutManager
        }
        // Rows are built from the item_game_reward layout and GameRewardListHolder, and this
        // fragment is stored on the adapter under R.id.tag_first.
        mAdapter = BaseRecyclerAdapter(ArrayList<Any>(), R.layout.item_game_reward, GameRewardListHolder::class.java)
            .setTag(R.id.tag_first, this)

        requireView().findViewById<XRecyclerView>(R.id.mLRecyclerView).run {
            setAdapter(mAdapter)
            setRefreshProgressStyle(3)
            setArrowImageView(R.drawable.ic_pulltorefresh_arrow)
        }

        // Only GameRewardDetailInfoBean rows react, and only when the direct parent is
        // ApplyForRewardCenterFragment; the detail page is started from that parent with
        // SINGLETASK, passing false, the record's id and its game_type.
        mAdapter.setmOnItemClickListener { view, position, bean ->
            if (bean is GameRewardDetailInfoBean && parentFragment != null) {
                if (parentFragment is ApplyForRewardCenterFragment) {
                    (parentFragment as ApplyForRewardCenterFragment).start(
                        GameRewardDetailFragment.newInstance(false, bean.id, bean.game_type),
                        ISupportFragment.SINGLETASK
                    )
                }
            }
        }
        requireView().findViewById<XRecyclerView>(R.id.mLRecyclerView).run {
            // Every record comes in one request with no paging, so onLoadMore is left empty.
            isLoadingMoreEnabled = false
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    getGameRewardDetail()
                }

                override fun onLoadMore() {

                }
            })
        }
        getGameRewardDetail()
    }


    /**
     * When getUserInfo returns null no request is sent; a null username or token is sent as an
     * empty string.
     */
    fun getGameRewardDetail(game_type: String = "1_2_3_4") {
        UserInfoModel.getUserInfo()?.run {
            HttpApiHelper.getGameRewardDetail(this.username ?: "", this.token ?: "", null, game_type, object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    // A response rejected by CheckLoginJson.isNotTokenFailure, or one with an
                    // empty body, changes nothing on screen; a bean that is not OK shows its msg
                    // in a short toast and keeps the old list.
                    if (CheckLoginJson.isNotTokenFailure(response)) {
                        val json = response?.body() ?: ""
                        if (json.isNotEmpty()) {
                            val type = object : TypeToken<BaseBean<List<GameRewardDetailInfoBean>>>() {}.type
                            val baseBean = GsonUtils.parseJson<BaseBean<List<GameRewardDetailInfoBean>>>(json, type)
                            if (baseBean.isOk()) {
                                // An empty or missing list clears the earlier records.
                                mAdapter.setAll(baseBean.data)
                                mAdapter.notifyDataSetChanged()
                                setEmptyImage()
                            } else {
                                ToastUtils.showShort(baseBean.msg)
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after success or failure alike, so the refresh header stops
                    // either way; view is null-checked because the response can arrive after the
                    // view is gone.
                    view?.findViewById<XRecyclerView>(R.id.mLRecyclerView)?.refreshComplete()
                }
            })
        }
    }

    /**
     * 显示暂无数据时的图片
     */
    private fun setEmptyImage() {
        // Example: zero records gives itemCount 0, so layout_no_data is shown and ic_no_record is
        // set; three records hide the layout with GONE.
        if (mAdapter.itemCount == 0) {
            mRootView.findViewById<View>(R.id.layout_no_data)?.run {
                this.visibility = View.VISIBLE
            } ?: return
            mRootView.findViewById<ImageView>(com.quavizo.asia.btcps.R.id.iv_no_data)?.run {
                setImageResource(R.mipmap.ic_no_record)
            }
        } else {
            mRootView.findViewById<View>(R.id.layout_no_data)?.run {
                this.visibility = View.GONE
            }
        }
    }
}
