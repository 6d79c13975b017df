package com.quanonor.mjg

import android.app.AlertDialog
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quanonor.mjg.ui.fragment.game.GameCenterFragment
import com.quanonor.mjg.ui.fragment.game.GameSearchFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerAbstractFragment
import com.quanonor.mjg.utils.BTUtils
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.util.Locale

/** Language, click statistics and analytics. */
@RunWith(RobolectricTestRunner::class)
class LanguageStatsTest {

    // The stand-in MMKV keeps its values for the whole JVM: later tests start in the system's language.
    @After
    fun followSystem() {
        MMKV.defaultMMKV().encode("app_language", "os")
    }

    // Choosing 简体中文 writes app_language; the recreated app shows the values-zh-rCN texts.
    @Test
    fun simplifiedChineseIsSavedAndTheAppFollowsIt() {
        Host.signIn(Host.launch())
        val main = choose(Host.current(), "简体中文")
        assertEquals("HANS", MMKV.defaultMMKV().decodeString("app_language", ""))
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.resources.configuration.locales[0])
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.application.resources.configuration.locales[0])
        assertTrue(BTUtils.isSimpleChinese())
        assertTrue("任务" in Host.screen(main))
        assertEquals("评", taskMark(main))
    }

    // Traditional Chinese, then following the system again brings the system's language back.
    @Test
    fun traditionalThenFollowTheSystem() {
        Host.signIn(Host.launch())
        val system = Host.current().resources.configuration.locales[0]
        var main = choose(Host.current(), "繁體中文")
        assertEquals(Locale.TRADITIONAL_CHINESE, main.resources.configuration.locales[0])
        assertFalse(BTUtils.isSimpleChinese())
        assertEquals("評", taskMark(main))
        main = choose(main, "跟隨系統")
        assertEquals("os", MMKV.defaultMMKV().decodeString("app_language", ""))
        assertEquals(system, main.resources.configuration.locales[0])
        assertEquals(system, main.application.resources.configuration.locales[0])
    }

    // A counted click (a home tab's game row, the game centre's search) is sent with the next
    // request and counted.
    @Test
    fun clickIsSentWithTheNextRequestAndCounted() {
        val main = Host.launch()
        neverCounted()
        neverCounted("4_1")
        val row = clicks()["4/1"] ?: 0
        openGame(main, "BT", "Dragon Saga") // the first row of the BT tab (position 4)
        Host.waitUntil("home row counted") { clicks()["4/1"] == row + 1 }
        main.onBackPressed()
        openBtCentre(main)
        val before = clicks()["23/1"] ?: 0
        search(main)
        Host.waitUntil("click counted") { clicks()["23/1"] == before + 1 }
    }

    // A position already reported today keeps its clicks, and sends them all the next day.
    @Test
    fun clicksOfAPositionReportedTodayWaitForTheNextDay() {
        val main = Host.launch()
        neverCounted()
        MMKV.defaultMMKV().encode("statistical_time_23_1", System.currentTimeMillis())
        openBtCentre(main)
        val before = clicks()["23/1"] ?: 0
        search(main)
        assertEquals(before, clicks()["23/1"] ?: 0)
        assertEquals("23_1_1", MMKV.defaultMMKV().decodeString("statistical_23_1", ""))
        main.onBackPressed()
        Host.idle()
        MMKV.defaultMMKV().encode("statistical_time_23_1", System.currentTimeMillis() - 24 * 3600 * 1000L)
        search(main)
        Host.waitUntil("both clicks counted") { clicks()["23/1"] == before + 2 }
    }

    // Each screen shown and left reaches the analytics as a page.
    @Test
    fun screensReachTheAnalyticsAsPages() {
        val main = Host.launch()
        val from = MobclickAgent.pages.size
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_kefu))
        Host.waitUntil("page start") { "start:KefuFragment" in MobclickAgent.pages.drop(from) }
        main.onBackPressed()
        Host.waitUntil("page end") { "end:KefuFragment" in MobclickAgent.pages.drop(from) }
    }

    /** Picks label in 我的 > 語言設定 and returns the recreated activity. */
    private fun choose(main: MainActivity, label: String): MainActivity {
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_language))
        // Another dialog (a sign-in reward) may show beside it: take the one with the list.
        fun list() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().map { shadowOf(it) }.lastOrNull { it.items != null }
        Host.waitUntil("language list") { list() != null }
        val dialog = list()!!
        val items = dialog.items.map { it.toString() }
        assertEquals(listOf("跟隨系統", "简体中文", "繁體中文"), items)
        dialog.clickOnItem(items.indexOf(label))
        Host.waitUntil("recreated") { Host.current() !== main }
        Host.idle(1000)
        return Host.current()
    }

    /** The mark of the first daily task (评/評 by language) on the tasks tab. */
    private fun taskMark(main: MainActivity): String {
        Host.click(main, main.getString(R.string.main_tab_task))
        Host.waitUntil("tasks") { "Comment on a game" in Host.screen(main) }
        var row = Host.find(main.window.decorView, "Comment on a game")!!
        while (row.findViewById<TextView?>(R.id.tv_hanz) == null) row = row.parent as View
        return row.findViewById<TextView>(R.id.tv_hanz).text.toString()
    }

    /** As on a device where the position (the search's unless named) was never counted. */
    private fun neverCounted(key: String = "23_1") {
        MMKV.defaultMMKV().removeValueForKey("statistical_$key")
        MMKV.defaultMMKV().removeValueForKey("statistical_time_$key")
    }

    private fun openBtCentre(main: MainActivity) {
        Host.click(main, "BT")
        val home = (main.topFragment as Fragment).childFragmentManager.fragments
            .first { it is HomeInnerAbstractFragment && !it.isHidden } as HomeInnerAbstractFragment
        val list = home.view!!.findViewById<RecyclerView>(R.id.xRlv)
        val title = main.getString(R.string.remen)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.tvTitle)?.text?.toString() == title }
        Host.waitUntil("BT rows") { home.mAdapter.data.isNotEmpty() }
        var tries = 0
        while (row() == null && tries++ < 40) {
            list.scrollBy(0, 150)
            Host.idle(60)
        }
        row()!!.performClick()
        Host.waitUntil("game centre") { main.topFragment is GameCenterFragment && (main.topFragment as GameCenterFragment).mAdapter.data.isNotEmpty() }
    }

    /** Taps the centre's search and waits for the search page's data. */
    private fun search(main: MainActivity) {
        Host.click(main, main.getString(R.string.search_game))
        Host.waitUntil("search page") { (main.topFragment as? GameSearchFragment)?.mRecommendAdapter?.data?.isNotEmpty() == true }
    }

    /** The stand-in server's click counts ("position_id/position_extend_id" -> clicks). */
    @Suppress("UNCHECKED_CAST")
    private fun clicks(): Map<String, Int> {
        val api = StubServer::class.java.getDeclaredField("api").apply { isAccessible = true }.get(Host.stub!!)
        val map = api.javaClass.getDeclaredField("clicks").apply { isAccessible = true }.get(api) as Map<String, Int>
        return synchronized(api) { HashMap(map) }
    }
}
