/*
 * A single screen serves both sign-in and register and switches between them in place. The mode
 * starts from the isRegister argument, and showMode redraws titles and controls after every
 * change. A successful answer stores the credentials and the user in UserInfoModel, then returns
 * loginSuccessResultCode to the screen that started this one and closes.
 */
package com.quanonor.mjg.ui.fragment.account

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.user.LoginBean
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.ToastUtils

/**
 * 登录 / 注册 (LOGIN_F, REGISTER_F)
 */
class LoginFragment : BaseFragment() {

    companion object {
        /** Result handed to the screen that started this one for a result after a sign-in. */
        const val loginSuccessResultCode = 1001

        /**
         * The mode travels in the arguments so that it survives when the fragment is restored.
         */
        fun newInstance(isRegister: Boolean): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = Bundle().apply { putBoolean("isRegister", isRegister) }
            return fragment
        }
    }

    override var mLayoutResId: Int = R.layout.fragment_login

    private var isRegister = false

    override fun doInitOnCreate() {
        // Missing arguments mean sign-in mode.
        isRegister = arguments?.getBoolean("isRegister", false) ?: false
        mRootView.findViewById<EditText>(R.id.etUsername).setText(UserInfoModel.getLastLoggedAccount())
        mRootView.findViewById<TextView>(R.id.tvSubmit).setOnClickListener { submit() }
        mRootView.findViewById<TextView>(R.id.tvSwitch).setOnClickListener {
            // Switching only changes the local flag and the controls; the typed name and password
            // are kept.
            isRegister = !isRegister
            showMode()
        }
        mRootView.findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // Signing out leaves the screen open and only hides the logout button through
            // showMode.
            UserInfoModel.logOut()
            ToastUtils.showShort(R.string.login_logout_done)
            showMode()
        }
        // Saved accounts, newest first: a tap fills the user name.
        val llAccounts = mRootView.findViewById<LinearLayout>(R.id.llAccounts)
        // Each saved account becomes a plain tappable row; with none saved, the list stays empty.
        for (account in UserInfoModel.getLoggedAccount()) {
            val tv = TextView(_mActivity)
            tv.text = account
            tv.setPadding(0, 12, 0, 12)
            tv.setOnClickListener { mRootView.findViewById<EditText>(R.id.etUsername).setText(account) }
            llAccounts.addView(tv)
        }
        showMode()
    }

    private fun showMode() {
        initTitleBar(if (isRegister) R.string.login_title_register else R.string.login_title)
        mRootView.findViewById<TextView>(R.id.tvSubmit).setText(if (isRegister) R.string.login_register else R.string.login_sign_in)
        mRootView.findViewById<TextView>(R.id.tvSwitch).setText(if (isRegister) R.string.login_to_sign_in else R.string.login_to_register)
        mRootView.findViewById<CheckBox>(R.id.cbEmail).visibility = if (isRegister) View.VISIBLE else View.GONE
        // The logout button follows the current login state, so it is re-checked on every redraw.
        mRootView.findViewById<TextView>(R.id.tvLogout).visibility = if (UserInfoModel.isLogin()) View.VISIBLE else View.GONE
    }

    private fun submit() {
        // The name is trimmed but the password is not, so spaces in a password count.
        val username = mRootView.findViewById<EditText>(R.id.etUsername).text.toString().trim()
        val password = mRootView.findViewById<EditText>(R.id.etPassword).text.toString()
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtils.showShort(R.string.login_empty_field)
            return
        }
        val callback = object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<LoginBean>>() {}.type
                // A missing body parses to a failed bean, so the toast shows the server message or
                // nothing.
                val bean: BaseBean<LoginBean> = GsonUtils.parseJson(response?.body() ?: "", type)
                val data = bean.data
                if (!bean.isOk() || data == null) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                // The server's name wins over the typed one; for example, typing " Bob " sends
                // "Bob", and a returned username replaces it everywhere below.
                val name = data.username ?: username
                // login_last_username is kept for prefilling, while login_username and login_token
                // hold the current session.
                put("login_last_username", name)
                put("login_username", name)
                put("login_token", data.token ?: "")
                put("login_auth", data.auth ?: "")
                // The user is updated from the login answer at once, before the full profile
                // arrives.
                UserInfoModel.updateUser(
                    UserInfo(
                        uid = data.uid, username = name, token = data.token, gold = data.gold,
                        pingtaibi = data.pingtaibi, tgid = data.tgid, mob = data.mob, email = data.email,
                        auth = data.auth, isSpecial = data.isSpecial
                    )
                )
                UserInfoModel.saveLoggedAccount(name)
                // The full profile follows through UserInfoModel once it arrives.
                getUserInfo(name, data.token ?: "", true)
                ToastUtils.showShort(R.string.login_success)
                // The result has to be set before pop so the starter receives it; a screen that
                // was not started for a result gets nothing.
                setFragmentResult(loginSuccessResultCode, Bundle())
                pop()
            }

            // onFinish runs after success or failure, so the loading view is always hidden.
            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }
        }
        showLoading()
        // Register mode uses the email variant only while the checkbox is ticked; sign-in mode
        // ignores the checkbox.
        when {
            !isRegister -> HttpApiHelper.login(username, password, callback)
            mRootView.findViewById<CheckBox>(R.id.cbEmail).isChecked -> HttpApiHelper.registerByEmail(username, password, callback)
            else -> HttpApiHelper.register(username, password, callback)
        }
    }
}
