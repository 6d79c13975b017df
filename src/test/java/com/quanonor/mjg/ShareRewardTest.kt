/*
 * Robolectric tests that drive MainActivity through the invite screen and the reward application
 * centre, asserting on what the screens show, copy and share. The private helpers read the top
 * fragment's view, the visible rows of a RecyclerView and their texts, the latest toast, the
 * clipboard, and the text inside a share chooser. Each test launches through Host, usually signs
 * in, opens an entry of the 我的 tab with mine, waits for the expected fragment, then clicks and
 * polls with Host.waitUntil. One test repoints HttpConfig.HTTP_URL and restores it in a finally
 * block. Another writes an MMKV key before opening the records screen.
 */
package com.quanonor.mjg

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quanonor.mjg.http.HttpConfig
import com.quanonor.mjg.ui.fragment.account.LoginFragment
import com.quanonor.mjg.ui.fragment.main.MainFragment
import com.quanonor.mjg.ui.fragment.reward.ApplyForRewardCenterFragment
import com.quanonor.mjg.ui.fragment.reward.ApplyRewardFragment
import com.quanonor.mjg.ui.fragment.reward.GameRewardDetailFragment
import com.quanonor.mjg.ui.fragment.score.RecordFragment
import com.quanonor.mjg.ui.fragment.share.ShareFragment
import com.quanonor.mjg.ui.fragment.share.SharePartnerFragment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Share and invite; reward applications. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen, so that whole lists show without scrolling
class ShareRewardTest {

    /**
     * Throws if the top fragment is not a support Fragment or its view has not been created yet,
     * so callers first wait for the expected screen.
     */
    private fun view(main: MainActivity) = (main.topFragment as Fragment).view!!

    /** Opens an entry of the main page's 我的 tab and waits for its screen. */
    private fun mine(main: MainActivity, entry: String, screen: (Any?) -> Boolean): View {
        // The tab is clicked first so that the entry's label is on screen for the next click.
        Host.click(main, "我的")
        Host.click(main, entry)
        // The wait is labelled with the entry's name and ends once the predicate accepts the top
        // fragment.
        Host.waitUntil(entry) { screen(main.topFragment) }
        return view(main)
    }

    /**
     * Only attached children are counted and only shown ones kept, so rows scrolled off or hidden
     * are missed; the tall-screen qualifier keeps whole lists attached.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown }

    /**
     * Rows without a view of that id are skipped rather than failing, so lists that mix row kinds
     * give only the rows that carry the id, in child order.
     */
    private fun texts(list: RecyclerView, id: Int) = rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** The row of list whose view id shows text. */
    private fun row(list: RecyclerView, id: Int, text: String): View {
        // The row is looked up twice: the wait polls until it appears, then the first matching
        // visible row is returned.
        Host.waitUntil("row '$text'") { rows(list).any { it.findViewById<TextView>(id)?.text?.toString() == text } }
        return rows(list).first { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    /**
     * Null when no toast has been shown yet.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * With no clip, or a clip item without text, the result is the string "null" rather than null.
     */
    private fun clip(main: MainActivity) =
        (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()

    /** The ACTION_SEND text inside the chooser that the click started. */
    private fun sharedText(main: MainActivity, click: () -> Unit): String {
        // Each read of nextStartedActivity removes one queued intent, so this loop drains earlier
        // starts and the next read gets only what the click started.
        val app = shadowOf(main.application)
        while (app.nextStartedActivity != null) {}
        click()
        // The click handler needs the looper to run before the chooser intent is queued.
        Host.idle(300)
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        // The real share intent travels wrapped inside the chooser under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /**
     * Shared invitation texts must begin with this sentence; each test checks the link at the end
     * separately.
     */
    private val inviteText = "Join me on the game platform and get a new player gift."

    // Four invited friends make tasks 1 and 2 claimable (task 3 needs five); the friend list
    // shows them, the wake list those away over a week, whose wake button shares the login link;
    // the share button shares the register link.
    @Test
    fun shareShowsTasksFriendsAndSharesTheInvitation() {
        val main = Host.launch()
        Host.signIn(main)
        val v = mine(main, "邀請好友") { it is ShareFragment }
        val share = main.topFragment as ShareFragment
        // Besides the claimable label on task 2, the wait also requires mShareInfo to be non-null,
        // so the share clicks later in the test come after that data has arrived.
        Host.waitUntil("invite tasks and texts") { v.findViewById<TextView>(R.id.qmuiBtn2).text.toString() == "可領取" && share.mShareInfo != null }
        // Task 3 stays unreached with four friends, as it needs five.
        assertEquals("未達成", v.findViewById<TextView>(R.id.qmuiBtn3).text.toString())

        // The tab label itself carries the friend count, so clicking it also proves the count
        // reached the label.
        Host.click(main, "好友列表(4)")
        val friends = v.findViewById<RecyclerView>(R.id.rlvFriend)
        Host.waitUntil("friends") { texts(friends, R.id.tvUserName).size == 4 }
        assertEquals(listOf("amy88", "ben_w", "chloe", "dan77"), texts(friends, R.id.tvUserName))
        // The wake button shows only on the rows of friends away over a week; the same two names
        // must later fill the wake list.
        assertEquals(listOf("ben_w", "dan77"), rows(friends).filter { it.findViewById<View>(R.id.qmuiBtnQiu).isShown }
            .map { it.findViewById<TextView>(R.id.tvUserName).text.toString() })

        Host.click(main, "喚醒好友")
        val wake = v.findViewById<RecyclerView>(R.id.rlvWake)
        Host.waitUntil("friends to wake") { texts(wake, R.id.tvUserName) == listOf("ben_w", "dan77") }
        // The wake link carries the query via=2, which the share button's link further down does
        // not.
        val wakeText = sharedText(main) { row(wake, R.id.tvUserName, "ben_w").findViewById<View>(R.id.qmuiBtnQiu).performClick() }
        assertTrue(wakeText, wakeText.startsWith(inviteText) && wakeText.endsWith("/h5/invite/10001?via=2"))
        // The same click also shows the copy toast and puts the identical text on the clipboard.
        assertEquals(main.getString(R.string.toast_copy_share_text_tips), toast())
        assertEquals(wakeText, clip(main))

        Host.click(main, "分享")
        // iv2 is the share button on the share panel, so the register link here ends at the invite
        // id.
        val text = sharedText(main) { v.findViewById<View>(R.id.iv2).performClick() }
        assertTrue(text, text.startsWith(inviteText) && text.endsWith("/h5/invite/10001"))
    }

    // A claimed task reward is paid into the score records (reached by the details button,
    // which opens on the coin tab) and stays claimed on the next start.
    @Test
    fun claimedInviteRewardIsPaidAndStaysClaimed() {
        val main = Host.launch()
        Host.signIn(main)
        var v = mine(main, "邀請好友") { it is ShareFragment }
        val task1 = v.findViewById<TextView>(R.id.qmuiBtn1)
        Host.waitUntil("task 1 claimable") { task1.text.toString() == "可領取" }
        task1.performClick()
        // A successful claim both relabels the button and disables it, so a second tap cannot
        // claim twice.
        Host.waitUntil("task 1 claimed") { task1.text.toString() == "已領取" && !task1.isEnabled }

        // Records otherwise open on whichever tab this key names; writing false first shows that
        // the details button opens on the coin tab regardless of it.
        MMKV.defaultMMKV().encode("record_tabs_is_coin", false) // left by the score shop
        v.findViewById<View>(R.id.ivMingxi).performClick()
        Host.waitUntil("records") { main.topFragment is RecordFragment }
        // The selected tab is the disabled one.
        assertFalse(view(main).findViewById<View>(R.id.tvTabCoin).isEnabled)
        Host.waitUntil("coin records") { "Top-up Dragon Saga" in Host.screen(main) }
        // The reward is looked for only after switching to the score tab, as the coin tab lists
        // top-ups.
        Host.click(main, "積分")
        Host.waitUntil("invitation reward in the score records") { "Invitation reward 1" in Host.screen(main) }

        // A second launch in the same test reads the claims back from the server, so the state is
        // not just kept in the first screen.
        val again = Host.launch()
        Host.signIn(again)
        v = mine(again, "邀請好友") { it is ShareFragment }
        Host.waitUntil("claims read back") { v.findViewById<TextView>(R.id.qmuiBtn1).text.toString() == "已領取" }
        assertFalse(v.findViewById<View>(R.id.qmuiBtn1).isEnabled)
    }

    // A claim that fails leaves the reward to be claimed again.
    @Test
    fun failedClaimCanBeTriedAgain() {
        val main = Host.launch()
        Host.signIn(main)
        val v = mine(main, "邀請好友") { it is ShareFragment }
        val task2 = v.findViewById<TextView>(R.id.qmuiBtn2)
        Host.waitUntil("task 2 claimable") { task2.text.toString() == "可領取" && task2.isEnabled }
        val url = HttpConfig.HTTP_URL
        // Port 1 on loopback refuses connections, so the claim request fails quickly instead of
        // reaching the test server.
        HttpConfig.HTTP_URL = "http://127.0.0.1:1/" // nothing answers there
        try {
            task2.performClick()
            // The failing request must finish while the bad address is still set, before finally
            // puts the old one back for the rest of the test and later tests.
            Host.idle(1000)
        } finally {
            HttpConfig.HTTP_URL = url
        }
        // Going to the records and back returns the share screen to the foreground; its task 2
        // button must then be claimable and enabled again.
        v.findViewById<View>(R.id.ivMingxi).performClick()
        Host.waitUntil("records") { main.topFragment is RecordFragment }
        main.onBackPressed()
        Host.waitUntil("claimable again") { task2.text.toString() == "可領取" && task2.isEnabled }
    }

    // Without a user the partner entry asks for sign-in; signed in, the partner page shows the
    // friends who paid and copies the register link.
    @Test
    fun partnerPageNeedsAUserAndCopiesTheLink() {
        val main = Host.launch()
        // No signIn call here, so the partner entry must send the user to the sign-in page
        // instead.
        mine(main, "邀請好友") { it is ShareFragment }
        Host.click(main, "成為合夥人")
        Host.waitUntil("sign-in page") { main.topFragment is LoginFragment }
        main.onBackPressed()
        Host.idle(300)
        Host.signIn(main)
        // After signing in, back leaves the sign-in flow for the main page before the entry is
        // opened again.
        main.onBackPressed()
        Host.waitUntil("main page") { main.topFragment is MainFragment }

        Host.click(main, "邀請好友")
        Host.waitUntil("invite tasks") { main.topFragment is ShareFragment && view(main).findViewById<TextView>(R.id.qmuiBtn2).text.toString() == "可領取" }
        Host.click(main, "成為合夥人")
        Host.waitUntil("partner page") { main.topFragment is SharePartnerFragment }
        // The expected link is the test server's base address from the MJG_HTTP_URL system
        // property plus the invite path.
        val link = System.getProperty("MJG_HTTP_URL") + "h5/invite/10001"
        assertTrue(Host.screen(main).containsAll(listOf("已成功邀請 2 位好友", link)))
        Host.click(main, "複製邀請連結")
        assertEquals("邀請連結已複製", toast())
        assertEquals(link, clip(main))
    }

    // The apply list shows the user's recharges and the reward games, three of them until
    // expanded; a recharge's form comes filled in and a completed one is submitted and recorded,
    // and the records tab opens on it.
    @Test
    fun applyListExpandsAndACompletedApplicationIsRecorded() {
        val main = Host.launch()
        Host.signIn(main)
        val v = mine(main, "申請返利") { it is ApplyForRewardCenterFragment }
        val list = v.findViewById<RecyclerView>(R.id.rlvApply)
        // The expand label appears only once the list has loaded with more games than the
        // collapsed view shows.
        Host.waitUntil("apply list") { "展開更多" in Host.screen(main) }
        // Recharge rows carry tv_game_name and game rows tvName, both from another package's R, so
        // the two kinds can be read apart from one list.
        assertEquals(listOf("Dragon Saga", "Pocket Ranch"), texts(list, com.quavizo.asia.btcps.R.id.tv_game_name))
        val games = texts(list, com.quavizo.asia.btcps.R.id.tvName)
        assertEquals(3, games.size)
        Host.click(main, "展開更多")
        val all = texts(list, com.quavizo.asia.btcps.R.id.tvName)
        // Expanding appends games after the first three without reordering them; with five, Dragon
        // Saga appears only as a recharge row.
        assertEquals(games, all.take(3))
        assertTrue(all.toString(), all.size == 5 && "Mini Kingdom" in all && "Dragon Saga" !in all)
        assertTrue(texts(list, R.id.tvFuli).toString(), "回饋高達70%" in texts(list, R.id.tvFuli)) // Mini Kingdom
        Host.click(main, "收起")
        // Collapsing restores exactly the three games shown before.
        assertEquals(games, texts(list, com.quavizo.asia.btcps.R.id.tvName))
        assertTrue("展開更多" in Host.screen(main))

        // The apply button of Dragon Saga's recharge row opens the form filled from that recharge.
        row(list, com.quavizo.asia.btcps.R.id.tv_game_name, "Dragon Saga").findViewById<View>(R.id.ll_apply_reward).performClick()
        Host.waitUntil("apply form") { main.topFragment is ApplyRewardFragment }
        val form = view(main)
        fun et(id: Int) = form.findViewById<EditText>(id)
        assertEquals("Dragon Saga", form.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("300", et(R.id.etTotal).text.toString())
        assertEquals("test", et(R.id.etAccount).text.toString())
        // The filled-in day is kept to find the new record by its date after submitting.
        val day = et(R.id.etDay).text.toString()
        assertTrue(day.isNotEmpty())
        // Server and role are the fields the recharge does not fill in; submitting leaves the form
        // and returns to the centre.
        et(R.id.etServer).setText("S21 Ember")
        et(R.id.etRole).setText("Flame")
        Host.click(main, "提交申請")
        Host.waitUntil("submitted") { main.topFragment is ApplyForRewardCenterFragment }
        assertEquals("申請已提交", toast())

        // The disabled tab is the selected one, so the centre opens on the records after a
        // submission.
        assertFalse(v.findViewById<View>(R.id.tvTabRequestRecord).isEnabled) // the records tab is open
        val records = v.findViewById<XRecyclerView>(R.id.mLRecyclerView)
        Host.waitUntil("new record") {
            rows(records).any { it.findViewById<TextView>(R.id.tv_recharge_time)?.text == day && it.findViewById<TextView>(R.id.tv_status).text == "審核中" }
        }
    }

    // Leaving the reward centre before its lists have come keeps the app running.
    @Test
    fun rewardCentreLeftBeforeItsListsCome() {
        val main = Host.launch()
        Host.signIn(main)
        Host.click(main, "我的")
        // Inside holding, the test waits until Host.held lists at least two requests of the
        // centre, then leaves it before they are let go.
        Host.holding {
            Host.click(main, "申請返利")
            Host.waitUntil("lists asked for") { main.topFragment is ApplyForRewardCenterFragment && Host.held.size >= 2 }
            main.onBackPressed()
            Host.idle()
        }
        // After the holding block ends, this wait lets the late replies arrive after the screen is
        // gone; the app must still be on the main page.
        Host.idle(1000)
        assertTrue(main.topFragment is MainFragment)
    }

    // The game search lists matching reward games (or says none) and opens their form; the
    // form refuses an empty required field.
    @Test
    fun searchOpensTheFormWhichRefusesAnEmptyField() {
        val main = Host.launch()
        Host.signIn(main)
        val v = mine(main, "申請返利") { it is ApplyForRewardCenterFragment }
        val word = v.findViewById<EditText>(R.id.etSearch)
        word.setText("zzz")
        Host.click(main, "搜尋")
        // The toast is the only sign of an empty result, so the wait polls for it.
        Host.waitUntil("no games") { toast() == "沒有找到遊戲" }
        word.setText("mini")
        Host.click(main, "搜尋")
        val found = v.findViewById<RecyclerView>(R.id.rlvSearch)
        Host.waitUntil("search result") { texts(found, com.quavizo.asia.btcps.R.id.tvName) == listOf("Mini Kingdom") }
        // While results show, the apply list is hidden.
        assertFalse(v.findViewById<View>(R.id.rlvApply).isShown)
        Host.click(main, "Mini Kingdom")
        Host.waitUntil("apply form") { main.topFragment is ApplyRewardFragment }
        val form = view(main)
        assertEquals("Mini Kingdom", form.findViewById<TextView>(R.id.tvName).text.toString())
        // Only these three fields are set, so submitting must be refused with the required-field
        // toast and the form stays open.
        form.findViewById<EditText>(R.id.etTotal).setText("50")
        form.findViewById<EditText>(R.id.etServer).setText("S1")
        form.findViewById<EditText>(R.id.etRole).setText("Kid")
        Host.click(main, "提交申請")
        Host.idle(500)
        assertEquals("請填寫必填項目", toast())
        assertTrue(main.topFragment is ApplyRewardFragment)
    }

    // The records list the user's applications; one opens its detail, and feedback (refused
    // without an e-mail) sends a refused application back to review.
    @Test
    fun recordDetailTakesFeedback() {
        val main = Host.launch()
        Host.signIn(main)
        val v = mine(main, "申請返利") { it is ApplyForRewardCenterFragment }
        // Switching to the records tab loads the user's applications into the XRecyclerView.
        Host.click(main, "申請記錄")
        val records = v.findViewById<XRecyclerView>(R.id.mLRecyclerView)
        val ranch = row(records, R.id.tv_game_name, "Pocket Ranch")
        assertEquals("未通過", ranch.findViewById<TextView>(R.id.tv_status).text.toString())
        assertTrue(rows(records).any { it.findViewById<TextView>(R.id.tv_game_name)?.text == "Dragon Saga" && it.findViewById<TextView>(R.id.tv_status).text == "已發放" })
        ranch.performClick()
        Host.waitUntil("record detail") { main.topFragment is GameRewardDetailFragment && "Pocket Ranch" in Host.screen(main) }
        val detail = view(main)
        // The detail text lists the server given at application and the current status.
        assertTrue(detail.findViewById<TextView>(R.id.tvContent).text.toString().let { it.contains("S5 Meadow") && it.contains("狀態：未通過") })

        Host.click(main, "對此申請有疑問")
        detail.findViewById<EditText>(R.id.etRemark).setText("I topped up 60 on that day")
        Host.click(main, "提交回饋")
        // A remark alone is not enough: without an e-mail the feedback is refused and nothing is
        // sent.
        assertEquals("請填寫必填項目", toast())
        detail.findViewById<EditText>(R.id.etEmail).setText("test@example.com")
        Host.click(main, "提交回饋")
        Host.waitUntil("feedback sent") { toast() == "回饋已提交" }

        main.onBackPressed()
        Host.waitUntil("records again") { main.topFragment is ApplyForRewardCenterFragment }
        // The list kept from before the detail still shows the old status, so it is refreshed to
        // read the application back.
        records.refresh()
        Host.waitUntil("back in review") {
            rows(records).any { it.findViewById<TextView>(R.id.tv_game_name)?.text == "Pocket Ranch" && it.findViewById<TextView>(R.id.tv_status).text == "審核中" }
        }
    }
}
