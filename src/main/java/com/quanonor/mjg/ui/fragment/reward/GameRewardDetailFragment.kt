/*
 * Shows one reward application and lets the user send feedback on it. doInitOnCreate sets up the
 * feedback form's visibility and fetches the detail by id and game type. It fills the name and a
 * formatted content line from the first returned record. sendFeedback posts the remark and email
 * for the same id and only shows a toast; the page stays open.
 */
package com.quanonor.mjg.ui.fragment.reward

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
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

/**
 * 返利详情: one reward application (jianglishenqing_list_v2 by id), and feedback on it
 * (jianglishenqing_fankuitijiao). showFeedback opens with the feedback form shown.
 */
class GameRewardDetailFragment : BaseFragment() {

    companion object {
        /**
         * Every value goes into arguments, so it survives fragment recreation; id and game_type
         * may be null.
         */
        fun newInstance(showFeedback: Boolean, id: String?, game_type: String?) = GameRewardDetailFragment().apply {
            arguments = Bundle().apply {
                putBoolean("showFeedback", showFeedback)
                putString("id", id)
                putString("game_type", game_type)
            }
        }
    }

    override var mLayoutResId: Int = R.layout.fragment_game_reward_detail

    /**
     * Read from arguments on every access; an empty string when absent.
     */
    private val id get() = arguments?.getString("id") ?: ""

    override fun doInitOnCreate() {
        initTitleBar(R.string.reward_detail_title)
        val form = mRootView.findViewById<View>(R.id.llFeedback)
        // The form is hidden unless showFeedback was true. tvFeedback can reveal it, and nothing
        // hides it again.
        form.visibility = if (arguments?.getBoolean("showFeedback") == true) View.VISIBLE else View.GONE
        mRootView.findViewById<TextView>(R.id.tvFeedback).setOnClickListener { form.visibility = View.VISIBLE }
        mRootView.findViewById<TextView>(R.id.tvSubmit).setOnClickListener { sendFeedback() }
        // Without a stored user no detail is requested, and the fields keep their layout values.
        val user = UserInfoModel.getUserInfo() ?: return
        HttpApiHelper.getGameRewardDetail(user.username ?: "", user.token ?: "", id, arguments?.getString("game_type") ?: "",
            object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (!CheckLoginJson.isNotTokenFailure(response)) return
                    val type = object : TypeToken<BaseBean<List<GameRewardDetailInfoBean>>>() {}.type
                    val bean: BaseBean<List<GameRewardDetailInfoBean>> = GsonUtils.parseJson(response?.body() ?: "", type)
                    // Only the first record is shown. An empty list is treated like a failed
                    // answer and shows the server's message.
                    val info = bean.data?.firstOrNull()
                    if (!bean.isOk() || info == null) return ToastUtils.showShort(bean.msg)
                    mRootView.findViewById<TextView>(R.id.tvName).text = info.gamename
                    // Null fields become empty strings. The status is turned into text by
                    // GameRewardListHolder.statusText.
                    mRootView.findViewById<TextView>(R.id.tvContent).text = getStr(
                        R.string.reward_detail_content, info.day ?: "", info.total ?: "", info.youxiqufu ?: "",
                        info.jueseming ?: "", GameRewardListHolder.statusText(_mActivity, info.status)
                    )
                }
            })
    }

    private fun sendFeedback() {
        val user = UserInfoModel.getUserInfo() ?: return
        val text = mRootView.findViewById<EditText>(R.id.etRemark).text.toString().trim()
        val email = mRootView.findViewById<EditText>(R.id.etEmail).text.toString().trim()
        // Both the remark and the email must be non-empty after trimming.
        if (text.isEmpty() || email.isEmpty()) return ToastUtils.showShort(R.string.apply_form_empty)
        // Either result is shown as a toast; the form keeps its text afterwards.
        HttpApiHelper.checkRebateStatus(user.username ?: "", user.token ?: "", id, text, email, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val bean: BaseBean<Any> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
                ToastUtils.showShort(if (bean.isOk()) getStr(R.string.reward_feedback_done) else bean.msg)
            }
        })
    }
}
