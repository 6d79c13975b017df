/*
 * Hosts the main screen. Five bottom tabs swap one content frame between child fragments, or hide
 * it to show the "mine" scroll view. The home tab also shows a row of five sub-tabs, each bound to
 * its own home fragment. Selection is tracked in mCurrentBottom and mCurrentHome through select(),
 * which disables the chosen TextView. Beyond the tabs, the screen wires entries to other screens,
 * sign in/out, the unread message label from MsgModel and a language picker. doInitOnCreate ends
 * by clicking the home tab, which opens the remembered or configured home sub-tab.
 */
package com.quanonor.mjg.ui.fragment.main

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.db.MessageDb
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.model.MsgModel
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.game.MyGameFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerBtFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerDiscountFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerH5Fragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerRecommendFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerSingleFragment
import com.quanonor.mjg.ui.fragment.main.task.TaskManagerFragment
import com.quanonor.mjg.ui.fragment.message.MessageCenterFragment
import com.quanonor.mjg.ui.fragment.reward.ApplyForRewardCenterFragment
import com.quanonor.mjg.ui.fragment.score.ScoreCenterFragment
import com.quanonor.mjg.ui.fragment.share.ShareFragment
import com.tencent.mmkv.MMKV
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The main page (MAIN_F): a bottom bar with home (its five game tabs), discovery, tasks, store
 * and "mine", a plain list of entries to the other top-level screens, sign in/out and language.
 */
class MainFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_main

    /**
     * The selected bottom tab; null until the first tab click.
     */
    private var mCurrentBottom: TextView? = null
    /**
     * The last selected home sub-tab, so returning to the home tab reopens it instead of the
     * configured default.
     */
    private var mCurrentHome: TextView? = null

    /**
     * Built once on first use; each fragment is keyed by the id of the sub-tab TextView that shows
     * it, and the same instances are reused on every switch.
     */
    private val homeFragments by lazy {
        mapOf<Int, ISupportFragment>(
            R.id.tvHomeRecommend to HomeInnerRecommendFragment(),
            R.id.tvHomeBt to HomeInnerBtFragment(),
            R.id.tvHomeDiscount to HomeInnerDiscountFragment(),
            R.id.tvHomeH5 to HomeInnerH5Fragment(),
            R.id.tvHomeSingle to HomeInnerSingleFragment()
        )
    }
    // The home tab that the init menu's default_menu (init_home_show_page_first) opens first.
    private val homeMenus = mapOf(
        "show_jp" to R.id.tvHomeRecommend, "show_bt" to R.id.tvHomeBt, "show_zk" to R.id.tvHomeDiscount,
        "show_h5" to R.id.tvHomeH5, "show_dj" to R.id.tvHomeSingle
    )
    /**
     * Lazy single instances, so leaving and returning to a tab reuses the same fragment.
     */
    private val discoveryFragment by lazy { InnerDiscoveryFragment() }
    private val taskFragment by lazy { TaskManagerFragment() }
    private val storeFragment by lazy { StoreFragment() }

    override fun doInitOnCreate() {
        val v = requireView()
        // Each listener captures its own fragment from the map entry.
        for ((id, fragment) in homeFragments) {
            v.findViewById<TextView>(id).setOnClickListener {
                mCurrentHome = select(mCurrentHome, it as TextView)
                showContent(fragment)
            }
        }
        v.findViewById<TextView>(R.id.tvMainTabHome).setOnClickListener {
            bottom(it, true)
            // Example: "show_bt" maps to tvHomeBt; an unknown stored value gives null, and the
            // next line falls back to tvHomeRecommend.
            val first = homeMenus[MMKV.defaultMMKV().decodeString("init_home_show_page_first", "show_jp")]
            (mCurrentHome ?: v.findViewById(first ?: R.id.tvHomeRecommend)).let { home ->
                mCurrentHome = null
                // The sub-tab's own click listener then selects it and loads its fragment into the
                // content frame.
                home.performClick()
            }
        }
        v.findViewById<TextView>(R.id.tvMainTabDiscovery).setOnClickListener {
            bottom(it, false)
            showContent(discoveryFragment)
        }
        v.findViewById<TextView>(R.id.tvMainTabTask).setOnClickListener {
            bottom(it, false)
            showContent(taskFragment)
        }
        v.findViewById<TextView>(R.id.tvMainTabStore).setOnClickListener {
            bottom(it, false)
            showContent(storeFragment)
        }
        v.findViewById<TextView>(R.id.tvMainTabMine).setOnClickListener {
            bottom(it, false)
            // The mine tab loads no fragment; it only swaps visibility, and showContent swaps it
            // back.
            v.findViewById<View>(R.id.flMainContent).visibility = View.GONE
            v.findViewById<View>(R.id.svMainMine).visibility = View.VISIBLE
        }

        v.findViewById<View>(R.id.tvMainLogin).setOnClickListener {
            // The same entry signs out when signed in, and otherwise opens LOGIN_F.
            if (UserInfoModel.isLogin()) UserInfoModel.logOut() else turn(UIPages.LOGIN_F)
        }
        v.findViewById<View>(R.id.tvMainMyGame).setOnClickListener {
            start(MyGameFragment.newInstance(MyGameFragment.MANAGEMENT_TYPE_MY_GAME))
        }
        v.findViewById<View>(R.id.tvMainShare).setOnClickListener { start(ShareFragment()) }
        v.findViewById<View>(R.id.tvMainReward).setOnClickListener { start(ApplyForRewardCenterFragment()) }
        v.findViewById<View>(R.id.tvMainScore).setOnClickListener { start(ScoreCenterFragment()) }
        v.findViewById<View>(R.id.tvMainMessage).setOnClickListener { start(MessageCenterFragment()) }
        v.findViewById<View>(R.id.tvMainKefu).setOnClickListener { turn(UIPages.KEFU_F) }
        v.findViewById<View>(R.id.tvMainLanguage).setOnClickListener { chooseLanguage() }

        // Seeds the count from the local unread total before observing, so the label starts right.
        MsgModel.initCount(MessageDb.getUnreadCount())
        // The observer is tied to this fragment's lifecycle; a count above 0 shows the formatted
        // count, while null or 0 shows the plain label.
        MsgModel.noReadCount.observe(this, Observer { count ->
            v.findViewById<TextView>(R.id.tvMainMessage).text =
                if ((count ?: 0) > 0) getString(R.string.main_message_count, count) else getString(R.string.main_message)
        })
        // Fills the user name and sign-in label once from the current state.
        onUserUpdate(UserInfoModel.getUserInfo())
        // Must come after all listeners are set, since it runs the home tab's listener to load the
        // first content.
        v.findViewById<View>(R.id.tvMainTabHome).performClick()
    }

    override fun onUserUpdate(bean: UserInfo?) {
        // Returns when the view is not created or already destroyed.
        val v = view ?: return
        val login = UserInfoModel.isLogin()
        // A signed-in user shows the nickname when it is non-empty and the username otherwise.
        v.findViewById<TextView>(R.id.tvMainUser).text =
            if (login) bean?.nickname?.takeIf { it.isNotEmpty() } ?: bean?.username else getString(R.string.main_not_login)
        v.findViewById<TextView>(R.id.tvMainLogin).setText(if (login) R.string.main_logout else R.string.main_login)
    }

    /** Writes app_language ("os", "HANS" or "HANT") and tells the activity to recreate. */
    private fun chooseLanguage() {
        // Indexed by the dialog's `which`, so its order has to match the entries of
        // R.array.main_languages.
        val values = arrayOf("os", "HANS", "HANT")
        AlertDialog.Builder(_mActivity)
            .setTitle(R.string.main_language)
            .setItems(R.array.main_languages) { _, which ->
                MMKV.defaultMMKV().encode("app_language", values[which])
                // Posts the chosen value on the RxBus tag "rx_bus_language" after it is saved, so
                // a receiver reading app_language sees the new value.
                RxBus.get().post("rx_bus_language", values[which])
            }
            .show()
    }

    private fun bottom(view: View, isHome: Boolean) {
        mCurrentBottom = select(mCurrentBottom, view as TextView)
        // The home sub-tab row is visible only while the home tab is selected.
        requireView().findViewById<View>(R.id.llMainHomeTabs).visibility = if (isHome) View.VISIBLE else View.GONE
    }

    private fun showContent(fragment: ISupportFragment) {
        // Hides the mine view and shows the frame before loading, reversing what the mine tab did.
        requireView().findViewById<View>(R.id.svMainMine).visibility = View.GONE
        requireView().findViewById<View>(R.id.flMainContent).visibility = View.VISIBLE
        loadRootFragment(R.id.flMainContent, fragment, false, false)
    }

    /** The selected tab is disabled (it shows in the selected colour); the previous one is freed. */
    private fun select(old: TextView?, new: TextView): TextView {
        // old is null on the first selection, so nothing is re-enabled.
        old?.isEnabled = true
        new.isEnabled = false
        return new
    }
}
