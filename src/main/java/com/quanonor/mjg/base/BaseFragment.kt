/*
 * Serves as the abstract base for the app's fragments: a subclass supplies mLayoutResId and
 * doInitOnCreate, and onViewCreated runs doInitOnCreate after subscribing onUserUpdate to
 * UserInfoModel.userData. It adds shared helpers on top: title and status bar setup, loading and
 * failure tip dialogs, a 30-second throttled profile refresh that caches login fields in MMKV,
 * page navigation by posting UIPages on RxBus, XRecyclerView setup, and login-gated H5 launch and
 * game download. The shared state is attachActivity (true between onAttach and onDetach) and the
 * two dialogs, which it guards. It also holds the handler for delayed dismissals, lastRequestTime
 * for throttling, and xlvs, which onDestroy walks to destroy each list. RxBus registration lasts
 * from onStart to onStop, and analytics page timing from onResume to onPause.
 */
package com.quanonor.mjg.base

import android.app.Activity
import android.arch.lifecycle.Observer
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.content.Context

import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.RxBus
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.comment.PicBean
import com.quanonor.mjg.bean.game.BaseGameBean
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.db.CacheGameBean
import com.quanonor.mjg.download.BTDownListener
import com.quanonor.mjg.download.DownloadModel
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.extend.method.logE
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.StatusBarModel
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.comment.CommentDetailFragment
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.TgidUtils
import com.quanonor.mjg.utils.ToastUtils
import com.orhanobut.hawk.Hawk
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.quavizo.asia.btcps.R

import java.util.TreeMap

import me.yokeyword.fragmentation.SupportFragment

import net.lornelin.lib.blurview.processor.NdkStackBlurProcessor

import java.io.ByteArrayOutputStream

/**
 * Fragment基类
 */
abstract class BaseFragment : SupportFragment() {

    /**
     * Set in onAttach and cleared in onDetach; showLoading, showFailed and hideLoading return at
     * once while it is false, so they never build or touch dialogs without an attached activity.
     */
    private var attachActivity: Boolean = false

    /**
     * Assigned in onCreateView; every initTitleBar overload reads it, so they must run after
     * onCreateView, for example from doInitOnCreate.
     */
    lateinit var mRootView: View
    /**
     * Built lazily by showLoading; the other methods read it only after an isInitialized check.
     */
    lateinit var mLoadingDlg: QMUITipDialog
    /**
     * Built on the first showFailed call and reused by later calls.
     */
    lateinit var mFailDlg: QMUITipDialog

    open var skip: Boolean = false
    /**
     * initStatusBar maps 1 to a white bar with dark icons, 2 to an orange bar with light icons and
     * 3 to an immersive bar; any other value leaves the status bar untouched.
     */
    open var mStatusBarType = 1
    /**
     * Starts at construction time, so a non-forced getUserInfo within 30 seconds of the fragment
     * being created sends no request.
     */
    private var lastRequestTime = System.currentTimeMillis()
    private val mHandler = Handler()

    /**
     * Holds every list passed to initXRecyclerView, nulls included; being a set, a list passed
     * twice is destroyed once in onDestroy.
     */
    var xlvs: MutableSet<XRecyclerView?> = mutableSetOf()

    abstract var mLayoutResId: Int
    /**
     * Runs from onViewCreated after the user observer is registered, so subclass setup can rely on
     * onUserUpdate already being wired.
     */
    abstract fun doInitOnCreate()

    /**
     * Receives each UserInfo emitted by UserInfoModel.userData, which may be null.
     */
    open fun onUserUpdate(bean: UserInfo?) {}
    /**
     * Called by getUserInfo when CheckLoginJson reports the token as failed.
     */
    open fun onUserTokenFailure() {}
    /**
     * Called only after a successful profile fetch has been written to MMKV and passed to
     * UserInfoModel.updateUser, so it can read the new cached values.
     */
    open fun onUserRefresh() {}

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        attachActivity = true
    }

    override fun onDetach() {
        attachActivity = false
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout root's own layout attributes are not resolved
        // against the container.
        mRootView = inflater.inflate(mLayoutResId, null, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration and doInitOnCreate share this try, so any Exception from either is only
        // printed, logged and reported to MobclickAgent, leaving a partly initialised view instead
        // of a crash.
        try {
            // The fragment's view is the lifecycle owner, so a recreated view adds no second
            // observer. onUserUpdate only runs while it is started, and it gets the current value
            // once it becomes active.
            UserInfoModel.userData.observe(
                viewLifecycleOwner,
                object : Observer<UserInfo> {
                    override fun onChanged(info: UserInfo?) {
                        onUserUpdate(info)
                    }

                }
            )
            doInitOnCreate()
        } catch (e: Exception) {
            e.printStackTrace()
            logE("EXCEPTION - : ", e.message.toString())
            MobclickAgent.reportError(_mActivity, e)
        }
    }

    /**
     * 初始化StatusBar
     */
    fun initStatusBar() {
        // Does nothing until StatusBarModel reports that it is initialised.
        if (StatusBarModel.checkInit()) {
            when (mStatusBarType) {
                1 -> {
                    val c = ColorDrawable(Color.WHITE)
                    StatusBarModel.bar.statusDark(true).statusDrawable(c).applyNavigation(false).navigationDark(false)
                        .navigationDrawable(null).create().drawableBar()
                }
                2 -> {
                    val c = ColorDrawable(Color.parseColor("#FF7F00"))
                    StatusBarModel.bar.statusDark(false).statusDrawable(c).applyNavigation(false).navigationDark(false)
                        .navigationDrawable(null).create().drawableBar()
                }
                3 -> {
                    // Mode 3 sets no drawable and calls immersionBar rather than drawableBar.
                    StatusBarModel.bar.statusDark(true).applyNavigation(false).create().immersionBar()
                }
            }
        }
    }

    /**
     * 初始化TitleBar
     * @param titleId 标题内容id
     * @param isBackShow 非必填，默认为 true,设置是否显示返回按钮
     * @param isRightButtonShow 非必填，默认为 false,设置是否显示右侧按钮
     * @param rightButtonTextId 非必填,右侧按钮的内容
     * @param rightClickListener 非必填,右侧按钮点击事件
     */
    fun initTitleBar(
        titleId: Int,
        isBackShow: Boolean = true,
        isRightButtonShow: Boolean = false,
        rightButtonTextId: Int? = null,
        rightClickListener: View.OnClickListener? = null
    ) {
        // init title
        val tv = mRootView.findViewById<TextView>(R.id.tvTitle)
        // getStr returns an empty string for a bad id, so the title goes blank instead of
        // throwing.
        tv.text = getStr(titleId)

        // init back
        val ivBack = mRootView.findViewById<ImageView>(R.id.ivBack)
        if (isBackShow) {
            // pop is overridden below to also hide the soft keyboard.
            ivBack.setOnClickListener { pop() }
        } else {
            ivBack.visibility = View.GONE
        }

        // init r_button
        if (isRightButtonShow) {
            // A ViewStub can be inflated only once, so the right button must be requested at most
            // once per view.
            val vs = mRootView.findViewById<ViewStub>(com.quanonor.mjg.R.id.vs)
            vs.inflate()
            val tvRight = mRootView.findViewById<TextView>(com.quanonor.mjg.R.id.tvRight)
            // Without a text id the right button gets an empty label.
            tvRight.text = if (rightButtonTextId != null) getStr(rightButtonTextId) else ""
            if (rightClickListener != null) {
                tvRight.setOnClickListener(rightClickListener)
            }
        }
    }

    /**
     * 初始化TitleBar
     * @param title 标题内容
     * @param isBackShow 非必填，默认为 true,设置是否显示返回按钮
     * @param isRightButtonShow 非必填，默认为 false,设置是否显示右侧按钮
     * @param rightButtonTextId 非必填,右侧按钮的内容
     * @param rightClickListener 非必填,右侧按钮点击事件
     */
    fun initTitleBar(
        title: String,
        isBackShow: Boolean = true,
        isRightButtonShow: Boolean = false,
        rightButtonTextId: Int? = null,
        rightClickListener: View.OnClickListener? = null
    ) {
        // init title
        val tv = mRootView.findViewById<TextView>(R.id.tvTitle)
        // Same steps as the id overload, except the title string is used as given.
        tv.text = title

        // init back
        val ivBack = mRootView.findViewById<ImageView>(R.id.ivBack)
        if (isBackShow) {
            ivBack.setOnClickListener { pop() }
        } else {
            ivBack.visibility = View.GONE
        }

        // init r_button
        if (isRightButtonShow) {
            val vs = mRootView.findViewById<ViewStub>(com.quanonor.mjg.R.id.vs)
            vs.inflate()
            val tvRight = mRootView.findViewById<TextView>(com.quanonor.mjg.R.id.tvRight)
            tvRight.text = if (rightButtonTextId != null) getStr(rightButtonTextId) else ""
            if (rightClickListener != null) {
                tvRight.setOnClickListener(rightClickListener)
            }
        }
    }

    /**
     * Short form that always wires the back button to pop and never shows a right button.
     */
    fun initTitleBar(title: String) {
        // init title
        val tv = mRootView.findViewById<TextView>(R.id.tvTitle)
        tv.text = title

        // init back
        val ivBack = mRootView.findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { pop() }
    }

    fun initTitleBar(resId: Int) {
        // init title
        val tv = mRootView.findViewById<TextView>(R.id.tvTitle)
        tv.text = getStr(resId)

        // init back
        val ivBack = mRootView.findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { pop() }
    }

    /**
     * 跳转
     * @param page 跳转目的
     */
    fun turn(page: UIPages) {
        // Navigation happens in whatever subscriber listens on the "rx_bus_page_turn" tag; this
        // only posts the target page.
        RxBus.get().post("rx_bus_page_turn", page)
    }

    /**
     * 获取字符串
     * @param strId
     */
    fun getStr(strId: Int): String {
        // Any exception, such as a missing resource or a fragment that is not attached, gives an
        // empty string.
        return try {
            resources.getString(strId)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A bad id or format arguments that the string rejects also give an empty string.
     */
    fun getStr(strId: Int, vararg args: Any): String {
        return try {
            resources.getString(strId, *args)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 显示加载弹窗
     * @param msg 弹窗内容
     */
    fun showLoading(msg: String = "") {
        if (!attachActivity) return

        // When the dialog exists, a non-empty msg rebuilds it with that text and an empty msg
        // reuses it as it is; otherwise it is built with the app_loading string.
        if (this::mLoadingDlg.isInitialized) {
            if (msg.isNotEmpty()) {
                mLoadingDlg = QMUITipDialog.Builder(_mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(msg)
                    .create()
                mLoadingDlg.setCanceledOnTouchOutside(false)
            }
            if (!mLoadingDlg.isShowing) {
                mLoadingDlg.show()
            }
        } else {
            mLoadingDlg = QMUITipDialog.Builder(_mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(resources.getString(com.quanonor.mjg.R.string.app_loading))
                .create()
            mLoadingDlg.setCanceledOnTouchOutside(false)
            mLoadingDlg.show()
        }
    }

    /**
     * 隐藏加载弹窗
     */
    fun hideLoading() {
        // Returns without effect when detached, when the dialog was never built, or when it is
        // already hidden.
        if (attachActivity) {
            if (this::mLoadingDlg.isInitialized) {
                if (mLoadingDlg.isShowing) {
                    mLoadingDlg.dismiss()
                }
            }
        }
    }

    fun showFailed(msg: String? = null) {
        if (!attachActivity) return
        // Reshows the existing dialog if it is hidden, otherwise builds it; unlike the loading
        // dialog, a tap outside dismisses it.
        if (this::mFailDlg.isInitialized) {
            if (!mFailDlg.isShowing) {
                mFailDlg.show()
            }
        } else {
            mFailDlg = QMUITipDialog.Builder(_mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg ?: resources.getString(com.quanonor.mjg.R.string.app_loading_failed))
                .create()
            mFailDlg.setCanceledOnTouchOutside(true)
            mFailDlg.show()
        }
        // Every call schedules a dismissal 2000 ms later; onDestroy drops the ones still pending.
        // mHandler binds to the main thread's Looper, so call this from the main thread.
        mHandler.postDelayed({
            if (mFailDlg.isShowing) {
                mFailDlg.dismiss()
            }
        }, 2000)
    }

    /**
     * 获取用户资料
     * @param username 用户名
     * @param token 通讯Token
     * @param isForce default false 是否强制刷新，忽略时间间隙
     */
    fun getUserInfo(username: String, token: String, isForce: Boolean = false) {
        val curTime = System.currentTimeMillis()
        val elapsed = curTime - lastRequestTime
        // Example: 12000 ms since the last request with isForce false skips the call, while 31000
        // ms sends it. The timestamp is updated before the empty-argument check, so a call with an
        // empty username still restarts the 30-second window.
        if (isForce || elapsed > 30 * 1000) {
            lastRequestTime = curTime
            if (username.isNotEmpty() && token.isNotEmpty()) {
                HttpApiHelper.getUserInfo(
                    username,
                    token,
                    object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            // Only responses not flagged as token failures are parsed; a flagged
                            // one goes to onUserTokenFailure instead.
                            if (CheckLoginJson.isNotTokenFailure(response)) {
                                val responseJson = response?.body() ?: ""

                                // A null or empty body ends here without calling any hook.
                                if (responseJson.isEmpty()) {
                                    return
                                }

                                val type = object : TypeToken<BaseBean<UserInfo>>() {}.type
                                val responseBean: BaseBean<UserInfo> = GsonUtils.parseJson(responseJson, type, true)

                                if (responseBean.isOk()) {
                                    val info = responseBean.data
                                    // An OK response whose data is null caches nothing and calls
                                    // no hook.
                                    info?.let {
                                        // cache data to local
                                        put("login_last_username", username)
                                        put("login_username", username)
                                        put("login_token", it.token ?: "")
                                        put("login_auth", it.auth ?: "")
                                        UserInfoModel.updateUser(it)
                                        onUserRefresh()
                                    }
                                }
                            } else {
                                onUserTokenFailure()
                            }
                        }
                    })
            }
        }
    }

    fun checkLogin(): Boolean {
        // When not logged in, it posts the LOGIN_F page turn and returns false, so launchHtml5 and
        // downloadGame stop there.
        if (UserInfoModel.isLogin()) {
            return true
        }
        turn(UIPages.LOGIN_F)
        return false
    }

    /**
     * Put Data
     * @param key
     * @param value Data
     */
    fun put(key: String, value: String) {
        // All put overloads write to MMKV's default instance, which the get methods below read
        // from.
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * Put Data
     * @param key
     * @param value Data
     */
    fun put(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * Put Data
     * @param key
     * @param value Data
     */
    fun put(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * Put Data
     * @param key
     * @param value Data
     */
    fun put(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * Get Data
     * @param key
     * @param defaultValue default = ""
     */
    fun getString(key: String, defaultValue: String = ""): String {
        return MMKV.defaultMMKV().decodeString(key, defaultValue)
    }

    /**
     * Get Data
     * @param key
     * @param defaultValue default = 0
     */
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue)
    }

    /**
     * Get Data
     * @param key
     * @param defaultValue default = false
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue)
    }

    override fun onStart() {
        super.onStart()
        // Subclass RxBus subscribers receive events only between onStart and onStop.
        RxBus.get().register(this)
    }

    override fun onStop() {
        super.onStop()
        RxBus.get().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The page name is the runtime subclass's simple name, so each subclass is tracked as its
        // own page.
        MobclickAgent.onPageStart(this::class.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.simpleName)
    }

    /**
     * 友盟 数据统计 事件发送方式
     */
    fun pushEvent(eventId: String, lable: String = "") {
        // Sends the value of TgidUtils.getTgid() as the event label.
        MobclickAgent.onEvent(_mActivity, eventId, TgidUtils.getTgid())
    }

    fun pushEvent(eventId: String, map: TreeMap<String, String>) {
        // Sends the map entries as the event's attributes.
        MobclickAgent.onEvent(_mActivity, eventId, map)
    }

    /**
     * BlurImage
     */
    protected fun setBlurImage(mContext: Context, mImageView: ImageView, mBitmap: Bitmap) {
        // A view that is not visible gets no work at all.
        if (mImageView.visibility == View.VISIBLE) {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the round trip through bytes only lets BitmapFactory decode the
            // image again with sampling options.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)

            val options = BitmapFactory.Options().apply {
                // A sample size of 4 cuts each side to a quarter, so 1080x1920 becomes 270x480
                // (one sixteenth of the pixels) before the radius-20 blur runs.
                inSampleSize = 4  // 采样率
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            val bitmap = BitmapFactory.decodeByteArray(
                baos.toByteArray(),
                0,
                baos.size(),
                options
            )

            val blurred = NdkStackBlurProcessor.process(bitmap, 20)

            mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mImageView.setImageBitmap(blurred)
        }
    }

    /**
     * XLV
     */
    open fun initXRecyclerView(
        mXRecyclerView: XRecyclerView?,
        headerView: View? = null,
        footerView: View? = null,
        emptyView: View? = null
    ) {
        // Added before the null check, so xlvs can hold a null entry; onDestroy skips it.
        xlvs.add(mXRecyclerView)

        mXRecyclerView?.apply {
            layoutManager = LinearLayoutManager(_mActivity)
            setHasFixedSize(true)

            defaultRefreshHeaderView.setRefreshTimeVisible(true)

            if (headerView != null) {
                addHeaderView(headerView)
            }

            if (emptyView != null) {
                // Tapping the empty view calls refresh on the list.
                emptyView.setOnClickListener { refresh() }
                setEmptyView(emptyView)
            }

            // The footer is shown only when no-more is set to true, and hidden while loading and
            // on completion, so it works purely as an end-of-list marker.
            val footerCallback = object : CustomFooterViewCallBack {
                override fun onSetNoMore(yourFooterView: View?, isNoMore: Boolean) {
                    if (isNoMore) {
                        yourFooterView?.visibility = View.VISIBLE
                    }
                }

                override fun onLoadingMore(yourFooterView: View?) {
                    yourFooterView?.visibility = View.GONE
                }

                override fun onLoadMoreComplete(yourFooterView: View?) {
                    yourFooterView?.visibility = View.GONE
                }
            }

            if (footerView == null) {
                // Without a caller footer, the layout_footer_choice view is used.
                setFootView(getFooterView(), footerCallback)
            } else {
                setFootView(footerView, footerCallback)
            }
        }
    }

    private fun getFooterView(): View {
        val footerView = View.inflate(
            _mActivity,
            com.quanonor.mjg.R.layout.layout_footer_choice,
            null
        )
        // Full width and a fixed height of 50 dp converted to pixels.
        footerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(50f)
        )
        return footerView
    }

    override fun onDestroy() {
        try {
            // super.onDestroy runs first inside the same try, so an exception from it or any later
            // step skips the remaining cleanup.
            super.onDestroy()
            // Drops the pending showFailed dismissals so none run after destruction.
            mHandler.removeCallbacksAndMessages(null)
            if (this::mFailDlg.isInitialized && mFailDlg.isShowing) mFailDlg.dismiss()
            for (xlv in xlvs) {
                xlv?.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun ShowCommentPics(
        pics: MutableList<PicBean>?,
        CurrentPosition: Int
    ) {
        // A null list stores nothing and does not navigate.
        if (pics == null) {
            return
        }

        // The whole list is stored under "image_list", the clicked one under "image_list_index",
        // before the image page turn is posted.
        Hawk.put(
            "image_list",
            pics
        )
        Hawk.put("image_list_index", CurrentPosition)

        turn(UIPages.IMAGE_F)
    }

    open fun commentToDetail(cid: String) {
        // The detail page is started for a result under request code 291.
        startForResult(CommentDetailFragment.newInstance(cid), 291)
    }

    override fun pop() {
        super.pop()
        // Every pop, including the title bar's back button, also hides the soft keyboard.
        hideSoftInput()
    }

    fun launchHtml5(url: String) {
        // The URL is checked before login, so an empty URL shows a toast without sending the user
        // to the login page.
        if (url.isEmpty()) {
            ToastUtils.showShort(com.quanonor.mjg.R.string.toast_h5_url_error)
            return
        }

        if (checkLogin()) {
            // The H5 flag and URL are written to MMKV before the BROWSER_F turn is posted, so they
            // are stored by the time the turn is handled.
            put("browser_is_h5_game", true)
            put("browser_url", url)
            turn(UIPages.BROWSER_F)
        }
    }

    fun downloadGame(bean: BaseGameBean, listener: BTDownListener? = null) {
        if (!checkLogin()) {
            return
        }

        if (bean.gameDownloadUrl.isEmpty()) {
            ToastUtils.showShort(com.quanonor.mjg.R.string.toast_url_error)
            return
        }

        // The checks run in order: login, then an empty URL, then BTUtils verification; each
        // failure returns or shows a toast.
        if (BTUtils.downloadUrlVerification(bean.gameDownloadUrl)) {
            val urls = getString("game_download_url", "")
            // With a stored prefix P and game id "105" the URL becomes P + "105". With no stored
            // prefix, or with an empty game id, the bean's own URL is kept.
            val url: String = when {
                urls.isEmpty() -> {
                    bean.gameDownloadUrl
                }
                bean.gameId.isNotEmpty() -> {
                    urls + bean.gameId
                }
                else -> {
                    bean.gameDownloadUrl
                }
            }

            val cgb = CacheGameBean()
            cgb.setGamename(bean.gameName)
            cgb.setGameid(bean.gameId)
            cgb.setGamePackageName(bean.gamePackageName)
            cgb.setPlatname(bean.gameType)
            cgb.setGameDownloadUrl(url)
            cgb.setGameicon(bean.gameIcon)
            // The cache record is stored under "download_apk_" plus the game id before the task is
            // created.
            Hawk.put("download_apk_" + cgb.getGameid(), cgb)

            // copy passes a new bean carrying the chosen URL, and the caller's bean keeps its own
            // URL.
            DownloadModel.createDownloadTask(bean.copy(gameDownloadUrl = url), listener)
        } else {
            // An Int argument picks Fragment's resource-id getString, not this class's MMKV
            // getString, which takes a String key.
            ToastUtils.showShort(getString(com.quanonor.mjg.R.string.download_url_failure))
        }
    }
}
