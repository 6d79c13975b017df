/*
 * Robolectric tests of the discovery tab: its hot and new game ranks, the server-opening list
 * filtered by game type and date, and the activity, announcement and strategy pages. Each test
 * starts through discovery(), which waits for the init menu to be stored in Hawk before clicking
 * the tab. Views are then found by their visible text with Host.find and row(). The date drop-down
 * is a popup list, driven through pick() and read through options(), both via Robolectric's latest
 * popup window. Opened game ids and URLs are checked through the values the app stores in MMKV,
 * and downloads through OkDownload's task list.
 */
package com.quanonor.mjg

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v7.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.lzy.okserver.OkDownload
import com.orhanobut.hawk.Hawk
import com.quanonor.mjg.bean.menu.MenuInfoBean
import com.quanonor.mjg.ui.fragment.browser.BrowserFragment
import com.quanonor.mjg.ui.fragment.game.GameDetailFragment
import com.quanonor.mjg.ui.fragment.kefu.NewsInfoFragment
import com.quanonor.mjg.ui.fragment.main.MainFragment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {

    /** Starts the app and opens the discovery tab of the main page once the init menu has come. */
    private fun discovery(signIn: Boolean = false): MainActivity {
        val main = Host.launch()
        // Waits for the menu the app stores at start-up under app_init_menu; the tab is clicked
        // only after it has arrived.
        Host.waitUntil("init menu") { Hawk.get<MenuInfoBean?>("app_init_menu") != null }
        if (signIn) Host.signIn(main)
        Host.click(main, "發現")
        return main
    }

    /**
     * True when every given text is somewhere on screen, in any order.
     */
    private fun shown(main: MainActivity, vararg texts: String) = Host.screen(main).containsAll(texts.toList())

    /** The row (its root ll_rootview) that shows text. */
    private fun row(main: MainActivity, text: String): View {
        Host.waitUntil("row '$text'") { Host.find(main.window.decorView, text) != null }
        var v: View = Host.find(main.window.decorView, text)!!
        // Climbs the parents from the matching text up to the row root. If no ancestor has
        // ll_rootview, the cast fails once the climb passes the window's root view.
        while (v.id != R.id.ll_rootview) v = v.parent as View
        return v
    }

    /**
     * The button id is read from com.quavizo.asia.btcps.R, not from the app's own R.
     */
    private fun button(row: View) = row.findViewById<TextView>(com.quavizo.asia.btcps.R.id.qmuiBtn)

    // The hot and new ranks list the server's games; a row opens its detail, its button
    // downloads a game or plays an H5 one.
    @Test
    fun ranksListGamesAndTheirRowsAct() {
        // A task left for id 101 would change the button's label, so the download-label check
        // below could not hold.
        OkDownload.getInstance().getTask("101")?.remove(true) // one an earlier test may have left
        val main = discovery(signIn = true)
        Host.waitUntil("hot rank") { shown(main, "Dragon Saga", "Bubble Pop") }
        val hot = Host.screen(main)
        // The hot rank puts Dragon Saga above Bubble Pop.
        assertTrue(hot.indexOf("Dragon Saga") < hot.indexOf("Bubble Pop"))
        // The H5 game shows the play label, and the downloadable game shows the download label.
        assertEquals("開始玩", button(row(main, "Bubble Pop")).text.toString())
        assertEquals("下載", button(row(main, "Dragon Saga")).text.toString())

        button(row(main, "Dragon Saga")).performClick()
        // The label changes to the install text once the download is done, and the task for id 101
        // stays registered in OkDownload.
        Host.waitUntil("download finished") { button(row(main, "Dragon Saga")).text == "安裝" }
        assertTrue(OkDownload.getInstance().hasTask("101"))

        button(row(main, "Bubble Pop")).performClick()
        Host.waitUntil("H5 game") { main.topFragment is BrowserFragment }
        // The browser's address is stored in MMKV under browser_url; its path shows that the H5
        // row opened game 301.
        assertTrue(MMKV.defaultMMKV().decodeString("browser_url", "").contains("/h5/game/301"))
        main.onBackPressed()
        Host.waitUntil("back on the main page") { main.topFragment is MainFragment }

        Host.click(main, "新遊")
        // The new rank replaces the hot one, so Dragon Saga must be gone, not only the new games
        // present.
        Host.waitUntil("new rank") { shown(main, "Blade Rush", "Mystic Cards") && "Dragon Saga" !in Host.screen(main) }
        row(main, "Blade Rush").performClick()
        Host.waitUntil("game detail") { main.topFragment is GameDetailFragment }
        // The detail page's game id is passed through MMKV under game_detail_id, and 203 is the id
        // expected for Blade Rush.
        assertEquals("203", MMKV.defaultMMKV().decodeString("game_detail_id", ""))
    }

    // An installed game's button says open, and opens the game.
    @Test
    fun anInstalledGameOpensFromItsRank() {
        // Registers a launchable activity for the game's package, so the app treats the game as
        // installed and labels it as openable.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val game = ComponentName("com.example.dragonsaga", "com.example.dragonsaga.Main")
        pm.addActivityIfNotPresent(game)
        pm.addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val main = discovery(signIn = true)
        val btn = button(row(main, "Dragon Saga"))
        assertEquals("打開", btn.text.toString())
        btn.performClick()
        // Gives the click time to start the activity; Robolectric records the start rather than
        // running it.
        Host.idle(300)
        assertEquals("com.example.dragonsaga", shadowOf(main.application).nextStartedActivity?.component?.packageName)
    }

    // The game-type buttons and the date picked in the drop-down reach the server list;
    // a row opens its game.
    @Test
    fun serverOpeningsFollowTypeAndDate() {
        val main = discovery()
        Host.click(main, "開服表")
        Host.waitUntil("today's BT servers") { shown(main, "S21 Ember", "S8 Frost", "S3 Harbor") }
        assertFalse("S1 Arcana" in Host.screen(main))

        Host.click(main, "折扣遊戲")
        // Switching type must replace the list, so the BT type's S21 Ember has to disappear.
        Host.waitUntil("today's discount servers") { shown(main, "S5 Meadow") && "S21 Ember" !in Host.screen(main) }
        assertTrue(shown(main, "Pocket Ranch", "優惠 50%"))

        // The drop-down's label is the current date choice, and pick clicks that label to open it.
        pick(main, "今日開服", "明日開服")
        Host.waitUntil("tomorrow's discount servers") { shown(main, "S1 Edge") && "S5 Meadow" !in Host.screen(main) }
        Host.click(main, "明日開服")
        // With tomorrow chosen, the drop-down offers only the other two dates, today and history.
        assertEquals(listOf("今日開服", "歷史開服"), options())

        pick(main, "明日開服", "歷史開服")
        Host.waitUntil("earlier discount servers") { shown(main, "S2 Bastion") && "S1 Edge" !in Host.screen(main) }

        // The chosen date stays in force when the type changes back to BT.
        Host.click(main, "BT遊戲")
        Host.waitUntil("earlier BT servers") { shown(main, "S40 Nova", "S7 Gale") }
        val list = Host.screen(main)
        assertTrue(list.indexOf("S40 Nova") < list.indexOf("S7 Gale"))

        row(main, "S40 Nova").performClick()
        // An opening's row opens its game's detail, here Star Legion's.
        Host.waitUntil("game detail") { main.topFragment is GameDetailFragment && "Star Legion" in Host.screen(main) }
    }

    // A type whose list came back empty today shows empty again from the saved copy, not the
    // list of the type before it.
    @Test
    fun aTypeWithNoServersShowsNoneAgain() {
        val main = discovery()
        Host.click(main, "開服表")
        Host.waitUntil("today's BT servers") { shown(main, "S21 Ember") }
        pick(main, "今日開服", "歷史開服")
        Host.waitUntil("earlier BT servers") { shown(main, "S40 Nova") }
        Host.click(main, "H5遊戲")
        // The H5 type has no earlier openings, so the list must empty rather than keep the BT
        // rows.
        Host.waitUntil("no earlier H5 servers") { "S40 Nova" !in Host.screen(main) }
        Host.click(main, "BT遊戲")
        Host.waitUntil("earlier BT servers again") { shown(main, "S40 Nova") }
        Host.click(main, "H5遊戲")
        // Idles instead of waiting so that a late answer filling the list would still fail the
        // check below.
        Host.idle(500)
        assertFalse("S40 Nova" in Host.screen(main))
    }

    /** Opens the date drop-down (showing current) and picks text in it. */
    private fun pick(main: MainActivity, current: String, text: String) {
        Host.click(main, current)
        // Robolectric's latest popup window is the drop-down just opened, and its content is the
        // ListView of dates.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // The index is taken from the adapter before clicking; -1 fails the assertion with the
        // missing text named.
        val at = options().indexOf(text)
        assertTrue("'$text' offered", at >= 0)
        // The item view passed to performItemClick is built from the adapter rather than taken
        // from the list's children.
        list.performItemClick(list.adapter.getView(at, null, list), at, at.toLong())
        // Lets the request for the chosen date start before the caller checks the list.
        Host.idle(300)
    }

    private fun options(): List<String> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val adapter = (popup.contentView as ListView).adapter
        // Reads every adapter item as text, in list order, from whichever popup opened last.
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    // Activities and announcements list the server's; an activity opens its content, an
    // announcement its news page; the save-money strategy shows without a title bar.
    @Test
    fun activitiesOpenTheirContent() {
        val main = discovery()
        Host.click(main, "活動")
        Host.waitUntil("activities") { shown(main, "Dragon Saga: double EXP weekend", "Mini Kingdom daily gifts") }
        Host.click(main, "Dragon Saga: double EXP weekend")
        Host.waitUntil("activity content") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The activity's content shows in an AlertDialog, and its message view holds the text.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("double EXP"))
        dialog.dismiss()

        Host.click(main, "公告")
        Host.waitUntil("announcements") { shown(main, "Server maintenance on Tuesday") && "Mini Kingdom daily gifts" !in Host.screen(main) }
        Host.click(main, "Mystic Cards opens its first server")
        Host.waitUntil("news page") { main.topFragment is NewsInfoFragment && "Mystic Cards opens its first server" in Host.screen(main) }
        val web = (main.topFragment as NewsInfoFragment).requireView().findViewById<WebView>(R.id.web)
        // The news page loads its HTML with loadDataWithBaseURL, so the body is checked through
        // the WebView shadow's last data.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("opens tomorrow at 10:00"))
        main.onBackPressed()
        Host.waitUntil("back on the main page") { main.topFragment is MainFragment }

        Host.click(main, "省錢攻略")
        // Matched by the start of a screen text, since the strategy item goes on past the numbered
        // prefix.
        Host.waitUntil("strategy") { Host.screen(main).any { it.startsWith("1. 折扣遊戲") } }
    }
}
