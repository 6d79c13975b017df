/*
 * Shows an invite screen with three tabs (a share panel, a full friend list and a list of friends
 * that need waking), five reward buttons, and sharing by text or image. When the fragment becomes
 * visible while logged in, or on a user refresh, three requests start one after another, and each
 * handles its own reply. getDatas sets the five isHasGet flags and redraws the reward buttons,
 * getInviteInit caches mShareInfo for the share text, and getHehuorenList rebuilds both friend
 * lists and their adapters. mTabIndex records the visible tab, and setEmptyView reads it with the
 * adapter data, so tab switches and list reloads both call it. Claiming a reward posts the task
 * and then reruns getDatas from onFinish.
 */
package com.quanonor.mjg.ui.fragment.share

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Environment
import android.support.constraint.Group
import android.support.v4.content.FileProvider
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.blankj.utilcode.util.ResourceUtils
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.share.FriendBean
import com.quanonor.mjg.bean.share.FriendInfo
import com.quanonor.mjg.bean.share.ShareInfo
import com.quanonor.mjg.bean.share.ShareTask
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.extend.method.logE
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.share.ShareFriendsHolder
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.TgidUtils
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.tencent.mmkv.MMKV
import java.io.File

class ShareFragment : BaseFragment() {

    /**
     * mAdapter backs rlvFriend and mWakeAdapter backs rlvWake; both are only created in
     * doInitOnCreate, so anything reading them must run after that.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<FriendBean>
    lateinit var mWakeAdapter: BaseRecyclerAdapter<FriendBean>
    /**
     * mFriendList holds every friend from the last applied reply, and mWakeList holds the subset
     * marked needWake; getHehuorenList rebuilds both and copies them into the adapters.
     */
    var mFriendList = mutableListOf<FriendBean>()
    var mWakeList = mutableListOf<FriendBean>()
    override var mLayoutResId = R.layout.fragment_share
    /**
     * 1 is the share panel, 2 the friend list and 3 the wake list; the tab click handlers set it
     * and setEmptyView is its only reader.
     */
    var mTabIndex = 1
    /**
     * The selected tab is the one left disabled; processTabs swaps which TextView this holds.
     */
    lateinit var mCurrentTabs: TextView
    /**
     * Each flag is true when task id "1" to "5" appears in the last task list, and
     * processQMUIButtonState then draws that button as taken and disabled.
     */
    private var isHasGet1 = false
    private var isHasGet2 = false
    private var isHasGet3 = false
    private var isHasGet4 = false
    private var isHasGet5 = false
    /**
     * Stays null until getInviteInit gets data, and while it is null shareText falls back to its
     * built-in address and text.
     */
    var mShareInfo: ShareInfo? = null


    @SuppressLint("SetTextI18n")
    override fun doInitOnCreate() {

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            pop()
        }
        requireView().findViewById<ImageView>(R.id.ivMingxi).setOnClickListener {
            MMKV.defaultMMKV().encode("record_tabs_is_coin", true)
            turn(UIPages.RECORD_F)
        }
        // This tap always shares plain text with no target package and the url link, whatever
        // switch1 says.
        requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener {
            if (checkLogin()) {
                shareText()
            }
        }
        requireView().findViewById<QMUIRoundButton>(R.id.qmuiJoin).setOnClickListener {
            if (checkLogin()) {
                turn(UIPages.SHARE_PARTNER_F)
            }
        }
        // Each tab handler sets mTabIndex before setEmptyView because setEmptyView picks its
        // branch from that index; the friend and wake tabs also require checkLogin, while the
        // share tab does not.
        requireView().findViewById<TextView>(R.id.tvShare).setOnClickListener {
            mTabIndex = 1
            processTabs(requireView().findViewById<TextView>(R.id.tvShare))
            requireView().findViewById<Group>(R.id.groupShareFriend).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rlvFriend).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rlvWake).visibility = View.GONE
            setEmptyView()
        }

        requireView().findViewById<TextView>(R.id.tvFriendList).setOnClickListener {
            if (checkLogin()) {
                mTabIndex = 2
                processTabs(requireView().findViewById<TextView>(R.id.tvFriendList))
                requireView().findViewById<Group>(R.id.groupShareFriend).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rlvWake).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rlvFriend).visibility = View.VISIBLE
                setEmptyView()
            }
        }

        requireView().findViewById<TextView>(R.id.tvWakeUpFriend).setOnClickListener {
            if (checkLogin()) {
                mTabIndex = 3
                processTabs(requireView().findViewById<TextView>(R.id.tvWakeUpFriend))
                requireView().findViewById<Group>(R.id.groupShareFriend).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rlvFriend).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rlvWake).visibility = View.VISIBLE
                setEmptyView()
            }
        }
        // This click runs before the adapters below exist; it works only because tab 1 takes the
        // else branch of setEmptyView, which never reads the adapters.
        requireView().findViewById<TextView>(R.id.tvShare).performClick()
        // With 0, every threshold in processShareNumbers fails, so the five buttons keep their
        // layout state until getDatas answers.
        processShareNumbers(0)

        //处理列表
        requireView().findViewById<RecyclerView>(R.id.rlvFriend).layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.rlvWake).layoutManager = LinearLayoutManager(_mActivity)

        //生成adapeter并装填ViewHolder
        mAdapter = BaseRecyclerAdapter(arrayListOf(), R.layout.item_share_friend, ShareFriendsHolder::class.java)
        mWakeAdapter = BaseRecyclerAdapter(arrayListOf(), R.layout.item_share_friend, ShareFriendsHolder::class.java)
        mAdapter.setTag(R.id.tag_first, this)
        mWakeAdapter.setTag(R.id.tag_first, this)
        //设置列表的各种特点

        requireView().findViewById<RecyclerView>(R.id.rlvFriend).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rlvWake).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.rlvFriend).addItemDecoration(DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rlvWake).addItemDecoration(DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL))
        //设置数据适配器
        requireView().findViewById<RecyclerView>(R.id.rlvFriend).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rlvWake).adapter = mWakeAdapter


    }

    /**
     * Stores success_invite as share_count and reg_url through put, then clears all five flags
     * before setting those whose task id appears, so a task missing from a newer reply is drawn as
     * claimable again. A reply with null data returns before any of this, leaving flags and
     * buttons as they were; a non-OK reply only shows bean.msg.
     */
    private fun getDatas() {
        if (checkLogin()) {
            HttpApiHelper.getInviteTask(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = response?.body() ?: ""
                    if (CheckLoginJson.isNotTokenFailure(json)) {
                        val bean = GsonUtils.parseJson<BaseBean<ShareTask>>(json, object : TypeToken<BaseBean<ShareTask>>() {}.type)
                        if (bean.isOk()) {
                            if (bean.data == null) {
                                return
                            }
                            // The buttons are driven by count, not by success_invite; both default
                            // to 0 when absent. For example, count = 3 with an empty list enables
                            // buttons 1 and 2 as claimable.
                            val shareCount = bean.data?.count ?: 0
                            val successInvite = bean.data?.success_invite ?: 0
                            put("share_count", successInvite)
                            put("share_register_url", bean.data?.reg_url ?: "")
                            val list = bean.data?.list
                            isHasGet1 = false
                            isHasGet2 = false
                            isHasGet3 = false
                            isHasGet4 = false
                            isHasGet5 = false
                            list?.apply {
                                if (this.isNotEmpty()) {
                                    for (task in this) {
                                        // Ids are matched as strings, and any id other than "1" to
                                        // "5" is ignored.
                                        when (task.taskId) {
                                            "1" -> {
                                                isHasGet1 = true
                                            }
                                            "2" -> {
                                                isHasGet2 = true
                                            }
                                            "3" -> {
                                                isHasGet3 = true
                                            }
                                            "4" -> {
                                                isHasGet4 = true
                                            }
                                            "5" -> {
                                                isHasGet5 = true
                                            }
                                        }
                                    }
                                }
                            }
                            processShareNumbers(shareCount)
                        } else {
                            ToastUtils.showShort(bean.msg)
                        }
                    }
                }
            })
        }
    }

    /**
     * Nothing loads on a logged-out visit, so the previous lists and buttons stay on screen;
     * onUserRefresh skips this check because each loader calls checkLogin itself.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (UserInfoModel.isLogin()) {
            getDatas()
            getInviteInit()
            getHehuorenList()
        }
    }

    override fun onUserRefresh() {
        super.onUserRefresh()
        getDatas()
        getInviteInit()
        getHehuorenList()
    }

    @SuppressLint("SetTextI18n")
    private fun getHehuorenList() {
        if (checkLogin()) {
            HttpApiHelper.getInviteList(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = response?.body() ?: ""
                    if (CheckLoginJson.isNotTokenFailure(json)) {
                        val bean = GsonUtils.parseJson<BaseBean<FriendInfo>>(json, object : TypeToken<BaseBean<FriendInfo>>() {}.type)
                        if (bean.isOk()) {
                            bean.data?.apply {
                                var time = this.time_v ?: 604800L
                                this.list?.apply {
                                    // An empty list after an earlier load clears the rows and the
                                    // count; one with nothing shown yet changes nothing.
                                    if (this.isNotEmpty() || mFriendList.isNotEmpty()) {
                                        mFriendList.clear()
                                        mWakeList.clear()
                                        val currentTimeMillis = System.currentTimeMillis()
                                        for (friendBean in this) {
                                            // needWake is recomputed here, overwriting whatever
                                            // value the parsed JSON carried.
                                            friendBean.needWake = false
                                            val lastLogin = friendBean.lastlogintime ?: 0L
                                            // lastlogintime is compared in seconds against the
                                            // current time divided by 1000. For example, with now
                                            // = 1,000,000 and lastLogin = 300,000, the gap is 700,000,
                                            // which is more than 604,800, so the friend needs
                                            // waking. A value of 0 or null never marks a friend.
                                            if (lastLogin > 0 && (currentTimeMillis / 1000L) - lastLogin > time) {
                                                friendBean.needWake = true
                                                mWakeList.add(friendBean)
                                            }
                                            mFriendList.add(friendBean)
                                        }
                                        // The tab label shows the count in brackets only when it
                                        // is positive; for example, 12 friends gives the
                                        // friend_list string followed by (12), and an emptied list
                                        // restores the bare label.
                                        val size = mFriendList.size
                                        if (size > 0) {
                                            requireView().findViewById<TextView>(R.id.tvFriendList).text = getStr(R.string.friend_list) + "(" + size + ")"
                                        } else {
                                            requireView().findViewById<TextView>(R.id.tvFriendList).text = getStr(R.string.friend_list)
                                        }
                                        // Each adapter is cleared, refilled from its list and
                                        // redrawn in full, so no row from an earlier load
                                        // survives.
                                        mWakeAdapter.clear()
                                        mWakeAdapter.addDatas(mWakeList)
                                        mWakeAdapter.notifyDataSetChanged()
                                        mAdapter.clear()
                                        mAdapter.addDatas(mFriendList)
                                        mAdapter.notifyDataSetChanged()
                                        // This runs last so the empty hint matches the new data on
                                        // whichever tab is showing.
                                        setEmptyView()
                                    }
                                }

                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * A rejected claim shows the server message; an accepted one shows nothing here, because the
     * refreshed task list from onFinish redraws the button.
     */
    private fun receiveTaskReward(taskId: Int) {
        if (checkLogin()) {
            HttpApiHelper.doInviteTask(taskId, object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = response?.body() ?: ""
                    if (CheckLoginJson.isNotTokenFailure(json)) {
                        val bean = GsonUtils.parseJson<BaseBean<Any>>(json, object : TypeToken<BaseBean<Any>>() {}.type)
                        if (!bean.isOk()) {
                            ToastUtils.showShort(bean.msg)
                        }
                    }
                }

                // The task list is reloaded so the claim flags and buttons reflect the server
                // after the claim, whether it was paid or failed.
                override fun onFinish() {
                    super.onFinish()
                    getDatas()
                }
            })
        }
    }

    /**
     * A failed reply or one without data keeps the previous mShareInfo, so sharing still uses the
     * last links it received.
     */
    private fun getInviteInit() {
        if (checkLogin()) {
            HttpApiHelper.getInviteData(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = response?.body() ?: ""
                    if (CheckLoginJson.isNotTokenFailure(json)) {
                        val bean = GsonUtils.parseJson<BaseBean<ShareInfo>>(json, object : TypeToken<BaseBean<ShareInfo>>() {}.type)
                        if (bean.isOk()) {
                            bean.data?.apply { mShareInfo = this }
                        }
                    }
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setEmptyView() {
        when (mTabIndex) {
            2 -> {
                if (mAdapter.data.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                }
            }
            3 -> {
                if (mWakeAdapter.data.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                }
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
            }
        }
    }

    /**
     * Buttons 1 to 5 are set up once shareCount exceeds 0, 2, 4, 7 and 9 in turn. For example, 8
     * sets up buttons 1 to 4, while button 5 keeps its layout state and gets no click listener.
     * Nothing here resets a button, so a lower count leaves earlier button states in place.
     */
    private fun processShareNumbers(shareCount: Int) {
        if (shareCount > 0) {
            processQMUIButtonState(requireView().findViewById(R.id.qmuiBtn1), 1000, isHasGet1, 1)
        }
        if (shareCount > 2) {
            processQMUIButtonState(requireView().findViewById(R.id.qmuiBtn2), 2000, isHasGet2, 2)
        }
        if (shareCount > 4) {
            processQMUIButtonState(requireView().findViewById(R.id.qmuiBtn3), 3000, isHasGet3, 3)
        }
        if (shareCount > 7) {
            processQMUIButtonState(requireView().findViewById(R.id.qmuiBtn4), 4000, isHasGet4, 4)
        }
        if (shareCount > 9) {
            processQMUIButtonState(requireView().findViewById(R.id.qmuiBtn5), 5000, isHasGet5, 5)
        }
    }

    /**
     * The background must be a QMUIRoundButtonDrawable or the cast throws. When hasGet is true,
     * the button is disabled and shows has_get with its colours; otherwise it is enabled and shows
     * can_get.
     */
    private fun processQMUIButtonState(
        btn: QMUIRoundButton,
        score: Int,
        hasGet: Boolean,
        taskId: Int
    ) {
        // The button is redrawn as claimed as soon as it is tapped, before the server answers. It
        // is reset when the getDatas call that receiveTaskReward starts reads the task list again.
        btn.setOnClickListener {
            // The redraw also rebinds this listener, but the button is now disabled, so a second
            // claim can't be sent until getDatas redraws it from the server list.
            getScore(taskId)
            processQMUIButtonState(btn, score, true, taskId)
        }
        val drawable = btn.background as QMUIRoundButtonDrawable
        if (hasGet) {
            btn.isEnabled = false
            btn.text = getStr(R.string.has_get)
            btn.setTextColor(Color.parseColor("#ffffff"))
            drawable.setBgData(ColorStateList.valueOf(Color.parseColor("#e43f3f")))
        } else {
            btn.isEnabled = true
            btn.text = getStr(R.string.can_get)
            btn.setTextColor(Color.parseColor("#ff4646"))
            drawable.setBgData(ColorStateList.valueOf(Color.parseColor("#FFF84C")))
        }
    }

    /**
     * getScore only forwards to receiveTaskReward, which does the login check and the request.
     */
    private fun getScore(taskId: Int) {
        receiveTaskReward(taskId)
    }

    /**
     * 处理tabs的选中状态
     */
    private fun processTabs(view: TextView) {
        if (::mCurrentTabs.isInitialized) {
            mCurrentTabs.isEnabled = true
        }
        view.isEnabled = false
        mCurrentTabs = view
    }

    /**
     * Copies the share_img.jpg asset into the public DCIM folder and logs the result of the copy;
     * shareImage goes on to share the path whatever that result is.
     */
    private fun initImage() {
        val dir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
        logE("share", ResourceUtils.copyFileFromAssets("share_img.jpg", dir?.absolutePath + "/share_img.jpg").toString())
    }

    /**
     * When switch1 is checked the image is shared, otherwise the text; an empty pkgName leaves the
     * choice of app to the chooser.
     */
    fun shareTo(pkgName: String = "") {
        if (requireView().findViewById<Switch>(R.id.switch1).isChecked) {
            shareImage(pkgName)
        } else {
            shareText(pkgName)
        }
    }

    /**
     * isLogin picks url2 over url, and each falls back to a built-in address made from the user's
     * tgid (or TgidUtils) and uid, using "0" when there is no user. The description and link are
     * joined with no separator. The text goes to the clipboard first, the toast appears only if
     * that copy reports success, and the chooser opens either way.
     */
    fun shareText(pkgName: String = "", isLogin: Boolean = false) {
        if (checkLogin()) {
            val userInfo = UserInfoModel.getUserInfo()
            val url: String = if (isLogin) {
                this.mShareInfo?.inviteInfo?.url2
                    ?: "https://www.share-portal.example?tgid=${userInfo?.tgid ?: TgidUtils.getTgid()}&appid=1"
            } else {
                this.mShareInfo?.inviteInfo?.url
                    ?: "https://www.share-portal.example/index.php/index/register/vid/${userInfo?.uid
                        ?: "0"}/tgid/${userInfo?.tgid ?: TgidUtils.getTgid()}/appid/1"
            }
            val content = this.mShareInfo?.inviteInfo?.copyDescription
                ?: "上線送滿VIP、免費送遊戲道具、高比例儲值、儲值享回饋。好玩的熱門遊戲，最新遊戲盡在BTgame！"
            val msg = content + url

            if (BTUtils.copyString(_mActivity, msg)) {
                ToastUtils.showLong(R.string.toast_copy_share_text_tips)
            }

            val intent = Intent()
            // A set package limits the send to that app; otherwise any app that takes text/plain
            // is offered.
            if (pkgName.isNotEmpty()) {
                intent.setPackage(pkgName)
            }
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, msg)
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.yaoqinghaoyou))
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, getString(R.string.jiangbtgamefenxiangdao)))
        }
    }

    /**
     * The asset is copied again on every call before the URI is built. getUriForFile throws if the
     * authority has no matching provider or if the DCIM path is outside its configured paths.
     */
    fun shareImage(pkgName: String = "") {
        initImage()
        val dir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
        val path = dir?.absolutePath + "/share_img.jpg"
        // A file: URI can't leave the app, so the image goes out through the FileProvider.
        val imageUri = FileProvider.getUriForFile(_mActivity, _mActivity.packageName + ".utilcode.provider", File(path))

        val intent = Intent()
        if (pkgName.isNotEmpty()) {
            intent.setPackage(pkgName)
        }
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, imageUri) // (Uri) 要分享的内容
        // Without this read grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        Intent.createChooser(intent, getString(R.string.jiangbtgamefenxiangdao)).apply {
            startActivity(this)
        }
    }
}
