/*
 * Shows a reward application form. newInstance stores the game's values in arguments;
 * doInitOnCreate pre-fills day, total and account from them. submit trims every field, requires
 * the four listed ones, and posts the whole form. On success it sets a stored flag, returns
 * resultCode to whoever started it, and pops itself.
 */
package com.quanonor.mjg.ui.fragment.reward

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.ToastUtils

/**
 * 申请返利表单: one game's reward application (jianglishenqing_tijiao_v2). Recharge date, amount,
 * server and role name are required.
 */
class ApplyRewardFragment : BaseFragment() {

    companion object {
        /** Result after a successful application; the center then reloads its lists. */
        const val resultCode = 2112

        /**
         * gameType is non-null; any other null value is later read back by arg as an empty string.
         */
        fun newInstance(gameid: String?, gamename: String?, gameType: String, day: String?, total: String?, account: String?) =
            ApplyRewardFragment().apply {
                arguments = Bundle().apply {
                    putString("gameid", gameid)
                    putString("gamename", gamename)
                    putString("game_type", gameType)
                    putString("day", day)
                    putString("total", total)
                    putString("account", account)
                }
            }
    }

    override var mLayoutResId: Int = R.layout.fragment_apply_reward

    private fun arg(key: String) = arguments?.getString(key) ?: ""

    /**
     * Trimmed, so a field holding only spaces counts as empty.
     */
    private fun field(id: Int) = mRootView.findViewById<EditText>(id).text.toString().trim()

    override fun doInitOnCreate() {
        initTitleBar(R.string.apply_form_title)
        mRootView.findViewById<TextView>(R.id.tvName).text = arg("gamename")
        mRootView.findViewById<EditText>(R.id.etDay).setText(arg("day"))
        mRootView.findViewById<EditText>(R.id.etTotal).setText(arg("total"))
        mRootView.findViewById<EditText>(R.id.etAccount).setText(arg("account"))
        mRootView.findViewById<TextView>(R.id.tvSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        val user = UserInfoModel.getUserInfo()
        if (user == null) {
            // Called only for its sign-in handling; the page returns whatever it reports.
            checkLogin()
            return
        }
        // Role id, remark and account are optional and are sent even when empty.
        if (listOf(R.id.etDay, R.id.etTotal, R.id.etServer, R.id.etRole).any { field(it).isEmpty() }) {
            ToastUtils.showShort(R.string.apply_form_empty)
            return
        }
        // The final empty string is always sent in that argument's place.
        HttpApiHelper.applyGameReward(
            user.username ?: "", user.token ?: "", arg("gameid"), field(R.id.etDay), field(R.id.etTotal),
            field(R.id.etServer), field(R.id.etRole), field(R.id.etRoleId), field(R.id.etRemark),
            field(R.id.etAccount), arg("game_type"), "",
            object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (!CheckLoginJson.isNotTokenFailure(response)) return
                    val bean: BaseBean<Any> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
                    if (bean.isOk()) {
                        ToastUtils.showShort(R.string.apply_form_done)
                        // The center then opens its records tab (onSupportVisible).
                        put("apply_reward_record", true)
                        // The result is set before pop so the starting page receives it;
                        // InnerRequestApplyFragment started this form with request code 2111.
                        setFragmentResult(resultCode, Bundle())
                        pop()
                    } else {
                        ToastUtils.showShort(bean.msg)
                    }
                }
            })
    }
}
