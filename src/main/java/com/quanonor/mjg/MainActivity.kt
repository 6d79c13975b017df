/*
 * Hosts one fragment container whose stack always starts again at MainFragment. Screens are pushed
 * from page-turn bus events: the main page is reached with SINGLETASK, and login screens are
 * started for a result from whatever fragment is in front. doInitOnCreate publishes this activity
 * as DownloadModel.activity, which the new-user gift dialog relies on, and onDestroy clears it
 * only while it still points here. checkUpdate keeps the accepted VersionBean in mVersion, and
 * showDownloadFinishedDlg reads it together with downloadFile. A connectivity receiver drives
 * checkNetwork, which owns the no-network dialog and builds it lazily.
 */
package com.quanonor.mjg

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.net.ConnectivityManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.github.zackratos.ultimatebar.UltimateBar
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okserver.OkDownload
import com.quanonor.mjg.app.LocalManageUtil
import com.quanonor.mjg.base.BaseActivity
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.VipMtBean
import com.quanonor.mjg.bean.version.VersionBean
import com.quanonor.mjg.download.DownloadModel
import com.quanonor.mjg.download.PathUtil
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.StatusBarModel
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.account.LoginFragment
import com.quanonor.mjg.ui.fragment.browser.BrowserFragment
import com.quanonor.mjg.ui.fragment.game.GameCenterFragment
import com.quanonor.mjg.ui.fragment.game.GameDetailFragment
import com.quanonor.mjg.ui.fragment.game.GameSearchFragment
import com.quanonor.mjg.ui.fragment.image.ImageFragment
import com.quanonor.mjg.ui.fragment.kefu.KefuFragment
import com.quanonor.mjg.ui.fragment.kefu.NewsInfoFragment
import com.quanonor.mjg.ui.fragment.main.MainFragment
import com.quanonor.mjg.ui.fragment.message.MessageInfoFragment
import com.quanonor.mjg.ui.fragment.score.RecordFragment
import com.quanonor.mjg.ui.fragment.share.SharePartnerFragment
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.ToastUtils
import com.tencent.mmkv.MMKV
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import org.json.JSONObject
import java.io.File

/**
 * The one activity: hosts the main page and every screen started over it, turns the
 * "rx_bus_page_turn" events into screens, and runs the start-up work (app init, download prefix,
 * user refresh, update check, network watch, new-user gift and VIP reward).
 */
class MainActivity : BaseActivity() {

    override var mLayoutResId: Int = R.layout.activity_main

    /**
     * Built only the first time the network is found missing, so every use in checkNetwork first
     * asks isInitialized.
     */
    lateinit var noNetWorkDialog: AlertDialog

    // VIP reward record to claim once a user is known; it comes with the launch json.
    var mMtRecordId: String? = null

    // Uid the new-user gift check last ran for; "" matches no uid.
    var mCurrentUid = ""

    /**
     * The finished update apk; showDownloadFinishedDlg does nothing while it is null.
     */
    var downloadFile: File? = null

    /**
     * Set only after a version passes every check in checkUpdate; its isforce and updateContent
     * shape the install dialog.
     */
    private var mVersion: VersionBean? = null

    /**
     * Each connectivity broadcast re-runs checkNetwork, which decides from the current state
     * rather than from the intent.
     */
    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            checkNetwork()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No saved fragments come back (after a language change either): the stack starts again
        // at the main page, loaded in doInitOnCreate.
        super.onCreate(null)
    }

    override fun doInitOnCreate() {
        // onDestroy clears this only if no newer MainActivity has replaced it.
        DownloadModel.activity = this
        StatusBarModel.bar = UltimateBar.with(this)
        // A missing extra becomes "", which JSONObject rejects, so the id ends up null; a json
        // without mt_record_id gives "" from optString, which getVipMtReward ignores as empty.
        mMtRecordId = try {
            JSONObject(intent.getStringExtra("json") ?: "").optString("mt_record_id")
        } catch (e: Exception) {
            null
        }
        loadRootFragment(R.id.flContainer, MainFragment())

        // These two requests run independently, each handled by its own callback.
        HttpApiHelper.getAppInit(AppInitCallback())
        HttpApiHelper.getDownloadUrl(DownloadUrlsCallback())

        // The stored user is restored first, so a signed-in user's profile is refreshed from the
        // server at once; with no stored user nothing is requested.
        UserInfoModel.resume()
        UserInfoModel.getUserInfo()?.let { getUserInfo(it.username ?: "", it.token ?: "", true) }
        // LiveData delivers user changes to the observer only while this activity is active and
        // drops it on destroy.
        UserInfoModel.userData.observe(this, InitOnCreateObserver(this))

        checkUpdate()
        // CONNECTIVITY_ACTION is a sticky broadcast, so it is also delivered once at registration
        // and the network is checked at start.
        registerReceiver(netReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        unregisterReceiver(netReceiver)
        // A recreated activity may already have taken the field; clearing it unconditionally would
        // leave DownloadModel without an activity.
        if (DownloadModel.activity == this) DownloadModel.activity = null
        super.onDestroy()
    }

    @Subscribe(tags = [Tag("rx_bus_page_turn")])
    fun onPageTurn(page: UIPages) {
        // The when covers every UIPages value, so a new page does not compile until it is mapped
        // here.
        val fragment: ISupportFragment = when (page) {
            // The main page stays at the bottom: SINGLETASK pops back down to it.
            UIPages.MAIN_F, UIPages.TEST_F -> MainFragment()
            UIPages.LOGIN_F, UIPages.REGISTER_F -> {
                // Started for result (request 1000) from the screen in front, which may refresh
                // on LoginFragment.loginSuccessResultCode.
                val login = LoginFragment.newInstance(page == UIPages.REGISTER_F)
                // With no SupportFragment in front, the login screen falls through to a plain
                // start below and no result is delivered.
                val top = topFragment
                if (top is SupportFragment) {
                    // return skips the start at the end, because startForResult has already pushed
                    // the screen.
                    top.startForResult(login, 1000)
                    return
                }
                login
            }
            UIPages.IMAGE_F -> ImageFragment()
            UIPages.BROWSER_F -> BrowserFragment()
            UIPages.GAME_DETAIL_F -> GameDetailFragment()
            // A null decode also falls back to "1", so the fragment always gets a type.
            UIPages.GAME_CENTER_F -> GameCenterFragment.newInstance(
                MMKV.defaultMMKV().decodeString("game_center_type", "1") ?: "1"
            )
            UIPages.GAME_SEARCH_F -> GameSearchFragment()
            UIPages.RECORD_F -> RecordFragment()
            UIPages.SHARE_PARTNER_F -> SharePartnerFragment()
            UIPages.KEFU_F -> KefuFragment()
            UIPages.NEWS_INFO_F -> NewsInfoFragment()
            UIPages.MESSAGE_INFO_F -> MessageInfoFragment.newInstance(false)
            UIPages.COMMENT_REVIEW_RESULT_F -> MessageInfoFragment.newInstance(true)
        }
        // For example, two BROWSER_F turns push two browser screens, while MAIN_F pops everything
        // above the existing main page instead of adding another.
        start(fragment, if (fragment is MainFragment) ISupportFragment.SINGLETASK else ISupportFragment.STANDARD)
    }

    @Subscribe(tags = [Tag("rx_bus_language")])
    fun onLanguageChange(language: String) {
        // The application resources take the new locale before recreate; the new instance then
        // begins again at the main page because onCreate passes null.
        LocalManageUtil.setApplicationLanguage(applicationContext)
        recreate()
    }

    /**
     * Claims the VIP reward of mtRecordId for the signed-in user, then closes dialog and shows
     * what was received.
     */
    fun getVipMtReward(dialog: Dialog?, mtRecordId: String?) {
        // Without a signed-in user or a record id, no request is sent.
        val user = UserInfoModel.getUserInfo() ?: return
        if (mtRecordId.isNullOrEmpty()) return
        HttpApiHelper.getVipMtReward(mtRecordId, user.username ?: "", user.token ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response?.body() ?: ""
                // isFinishing stops a dialog from being attached to a window that is closing.
                if (body.isEmpty() || isFinishing) return
                val bean: BaseBean<VipMtBean> =
                    GsonUtils.parseJson(body, object : TypeToken<BaseBean<VipMtBean>>() {}.type)
                if (bean.isOk()) {
                    // Clearing the id means a later user change does not claim the same record
                    // again.
                    mMtRecordId = null
                    dialog?.dismiss()
                    AlertDialog.Builder(this@MainActivity)
                        .setTitle(bean.data?.title ?: getString(R.string.main_vip_reward_title))
                        .setMessage(bean.data?.content ?: bean.msg)
                        .setPositiveButton(R.string.main_ok, null)
                        .show()
                } else {
                    // On failure, the caller's dialog and mMtRecordId stay as they were.
                    ToastUtils.showShort(bean.msg)
                }
            }
        })
    }

    fun showDownloadFinishedDlg() {
        val file = downloadFile ?: return
        if (isFinishing) return
        // Only an isforce of exactly 1 forces the update; a null version or a null isforce counts
        // as optional.
        val force = mVersion?.isforce == 1
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.main_update_title)
            .setMessage(mVersion?.updateContent ?: getString(R.string.main_update_ready))
            .setCancelable(!force)
            .setPositiveButton(R.string.main_update_install) { _, _ -> AppUtils.installApp(file) }
        // A forced update has no Cancel button and cannot be dismissed with Back, so Install is
        // the only way out.
        if (!force) builder.setNegativeButton(R.string.main_cancel, null)
        builder.show()
    }

    /**
     * Asks for the newest version; a newer one is downloaded as the "update" task, and
     * UpdateListener offers the install when it is complete.
     */
    private fun checkUpdate() {
        HttpApiHelper.getUpdateInfo(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response?.body() ?: ""
                if (body.isEmpty()) return
                val bean: BaseBean<VersionBean> =
                    GsonUtils.parseJson(body, object : TypeToken<BaseBean<VersionBean>>() {}.type)
                val version = bean.data ?: return
                val url = version.appdir ?: ""
                // A null vercode is compared as 0; an unsuccessful answer, an empty apk link or a
                // version that is not newer ends the check without touching mVersion.
                if (!bean.isOk() || url.isEmpty() || !BTUtils.isNeedUpdate(this@MainActivity, version.vercode ?: 0)) {
                    return
                }
                mVersion = version
                MMKV.defaultMMKV().encode("last_update_version", version.vercode ?: 0)
                val listener = UpdateListener(this@MainActivity, "update", "MainActivity")
                // The fixed tag "update" means only one update download exists, and it survives
                // restarts of the app.
                if (OkDownload.getInstance().hasTask("update")) {
                    // A task restored from the last run goes on, or is offered at once when done.
                    val task = OkDownload.getInstance().getTask("update").register(listener)
                    // A restored task that has already finished is offered at once, because
                    // starting it again would not reach onFinish.
                    if (task.progress.status == Progress.FINISH) {
                        listener.onFinish(File(task.progress.filePath), task.progress)
                    } else {
                        task.start()
                    }
                } else {
                    // For example, vercode 57 is saved as update_57.apk in the update folder.
                    OkDownload.request("update", OkGo.get<File>(url))
                        .folder(PathUtil.getUpdateDirectorPath())
                        .fileName("update_${version.vercode}.apk")
                        .save()
                        .register(listener)
                        .start()
                }
            }
        })
    }

    /**
     * Network lost: toast and show noNetWorkDialog. Network back: the dialog goes.
     */
    private fun checkNetwork() {
        // When connected, only an already-shown dialog is closed; nothing else happens.
        if (NetworkUtils.isConnected()) {
            if (this::noNetWorkDialog.isInitialized && noNetWorkDialog.isShowing) {
                noNetWorkDialog.dismiss()
            }
            return
        }
        ToastUtils.showShort(R.string.toast_no_network_connected)
        if (!this::noNetWorkDialog.isInitialized) {
            noNetWorkDialog = AlertDialog.Builder(this)
                .setTitle(R.string.main_no_network_title)
                .setMessage(R.string.main_no_network_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.main_retry, null)
                .create()
            // Retry checks again without closing the dialog: only a network that is back closes it.
            noNetWorkDialog.setOnShowListener {
                // The button exists only once the dialog is shown, and replacing its listener
                // stops the default dismiss-on-click.
                noNetWorkDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { checkNetwork() }
            }
        }
        // show is skipped while the dialog is already up or the activity is finishing, so repeated
        // broadcasts do not stack dialogs.
        if (!noNetWorkDialog.isShowing && !isFinishing) noNetWorkDialog.show()
    }
}
