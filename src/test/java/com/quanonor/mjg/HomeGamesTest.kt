package com.quanonor.mjg

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.quanonor.mjg.ui.fragment.browser.BrowserFragment
import com.quanonor.mjg.ui.fragment.game.GameCenterFragment
import com.quanonor.mjg.ui.fragment.game.GameDetailFragment
import com.quanonor.mjg.ui.fragment.game.GameSearchFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerAbstractFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home tabs, game centre, search, from the main page as a person goes. */
@RunWith(RobolectricTestRunner::class)
class HomeGamesTest {

    // A tab shows the banner and its games from the server; a banner page opens its activity.
    @Test
    fun homeTabShowsBannerAndGamesAndTheBannerOpensItsPage() {
        val main = Host.launch()
        val home = homeTab(main, "BT")
        // Hottest first; only BT games; the promoted ones (Dragon Saga, Mystic Cards) as pictures.
        assertEquals(listOf("Dragon Saga", "Sword of Dawn", "Empire Rising", "Star Legion", "Mystic Cards"), names(home))
        val banner = home.view!!.findViewById<ViewGroup>(R.id.bannerVp)
        val pager = (0 until banner.childCount).map { banner.getChildAt(it) }.first { it is ViewPager } as ViewPager
        assertEquals(2, pager.adapter!!.count) // activities of BT games
        val list = home.view!!.findViewById<RecyclerView>(R.id.xRlv)
        scrollTo(list) { Host.find(list, "Star Legion") != null } // a person sees the rows
        list.scrollToPosition(0)
        Host.idle(300)
        pager.getChildAt(0).performClick()
        Host.waitUntil("browser") { main.topFragment is BrowserFragment }
        val url = shadowOf((main.topFragment as Fragment).view!!.findViewById<WebView>(R.id.web)).lastLoadedUrl
        assertTrue(url, url.contains("/h5/huodong/"))
    }

    // Hot and new keep their own rows; more rows come on a fling to the end; back to top.
    @Test
    fun hotAndNewListsPageAndGoBackToTop() {
        val main = Host.launch()
        val home = homeTab(main, main.getString(R.string.main_home_recommend))
        assertEquals(10, names(home).size)
        Host.click(main, main.getString(R.string.xinyou))
        Host.waitUntil("new rows") { names(home).firstOrNull() == "Blade Rush" }
        Host.click(main, main.getString(R.string.remen))
        assertEquals("Dragon Saga", names(home).first())
        val list = home.view!!.findViewById<RecyclerView>(R.id.xRlv)
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        Host.waitUntil("page 2") { names(home).size == 14 }
        Host.idle(500)
        val top = home.view!!.findViewById<View>(R.id.iv_action_top)
        assertEquals(View.VISIBLE, top.visibility)
        top.performClick()
        Host.idle(300)
        assertEquals(View.GONE, top.visibility)
        assertTrue(home.view!!.findViewById<View>(R.id.bannerVp)?.isShown == true)
    }

    // The section title opens the game centre of the tab's type: featured games, genres, sorts.
    @Test
    fun sectionTitleOpensTheGameCentreWithGenresAndSorts() {
        val main = Host.launch()
        val home = homeTab(main, "BT")
        titleRow(main, home).performClick()
        Host.waitUntil("game centre") { main.topFragment is GameCenterFragment }
        val centre = main.topFragment as GameCenterFragment
        Host.waitUntil("BT games") { centre.mAdapter.data.size == 5 }
        assertTrue(Host.screen(main).containsAll(listOf(main.getString(R.string.title_game_center_bt), main.getString(R.string.game_center_featured))))
        assertEquals(TabLayout.MODE_SCROLLABLE, centre.view!!.findViewById<TabLayout>(R.id.tabs).tabMode) // full genre names
        assertEquals(listOf("Dragon Saga", "Empire Rising"), centre.mTopAdapter.data.map { it.gamename })
        Host.click(main, "Strategy")
        Host.waitUntil("strategy games") { centre.mAdapter.data.map { it.gamename } == listOf("Empire Rising", "Star Legion") }
        Host.click(main, main.getString(R.string.manv))
        Host.waitUntil("full-VIP games") { centre.mAdapter.data.map { it.gamename }.toSet() == setOf("Dragon Saga", "Sword of Dawn", "Star Legion") }
    }

    // Of two genres tapped in quick turn, the first one's late answer doesn't fill the list.
    @Test
    fun aLateAnswerForAGenreLeftDoesNotFillTheList() {
        val main = Host.launch()
        titleRow(main, homeTab(main, "BT")).performClick()
        Host.waitUntil("game centre") { main.topFragment is GameCenterFragment }
        val centre = main.topFragment as GameCenterFragment
        Host.waitUntil("BT games") { centre.mAdapter.data.size == 5 }
        val fullVip = setOf("Dragon Saga", "Sword of Dawn", "Star Legion")
        Host.holding { pass ->
            Host.click(main, "Strategy")
            Host.waitUntil("strategy asked for") { Host.held.size == 1 }
            Host.click(main, main.getString(R.string.manv))
            pass(2)
            Host.waitUntil("full-VIP games") { centre.mAdapter.data.map { it.gamename }.toSet() == fullVip }
        }
        Host.idle(1000)
        assertEquals(fullVip, centre.mAdapter.data.map { it.gamename }.toSet())
    }

    // A signed-in player's H5 centre shows the games played; one plays again in the browser.
    @Test
    fun h5CentreShowsPlayedGamesThatPlayAgain() {
        val main = Host.launch()
        Host.signIn(main)
        val home = homeTab(main, "H5")
        titleRow(main, home).performClick()
        Host.waitUntil("H5 centre") { main.topFragment is GameCenterFragment }
        val centre = main.topFragment as GameCenterFragment
        Host.waitUntil("played games") { centre.view!!.findViewById<View>(R.id.rgTabH5).isShown }
        assertEquals(listOf("Bubble Pop"), centre.mHistoryAdapter.data.map { it.gamename })
        val top = centre.view!!.findViewById<RecyclerView>(R.id.rlvTop)
        Host.find(top, "Bubble Pop")!!.let { (it.parent as View).performClick() }
        Host.waitUntil("browser") { main.topFragment is BrowserFragment }
        val url = shadowOf((main.topFragment as Fragment).view!!.findViewById<WebView>(R.id.web)).lastLoadedUrl
        assertTrue(url, url.contains("/h5/game/301"))
    }

    // The centre's search finds games and servers, keeps the word and opens a game.
    @Test
    fun searchFindsGamesAndServersAndKeepsHistory() {
        val main = Host.launch()
        val home = homeTab(main, "BT")
        titleRow(main, home).performClick()
        Host.click(main, main.getString(R.string.search_game))
        Host.waitUntil("search") { main.topFragment is GameSearchFragment }
        val search = main.topFragment as GameSearchFragment
        Host.waitUntil("recommended") { search.mRecommendAdapter.data.isNotEmpty() }
        assertEquals("Dragon Saga", search.mRecommendAdapter.data.first().gamename)
        search.view!!.findViewById<EditText>(R.id.etSearch).setText("tower") // a discount of 8.8
        Host.click(main, main.getString(R.string.search_btn))
        Host.waitUntil("its saving") { "優惠 12%" in Host.screen(main) }
        search.view!!.findViewById<EditText>(R.id.etSearch).setText("dragon")
        Host.click(main, main.getString(R.string.search_btn))
        Host.waitUntil("found") { search.mGameAdapter.data.map { it.gamename } == listOf("Dragon Saga") }
        Host.click(main, main.getString(R.string.search_type_server))
        Host.waitUntil("servers") { search.mServerAdapter.data.map { it.gamename } == listOf("Dragon Saga", "Dragon Saga") }
        main.onBackPressed()
        Host.idle(300)
        Host.click(main, main.getString(R.string.search_game))
        Host.click(main, "dragon")
        val again = main.topFragment as GameSearchFragment
        Host.waitUntil("found again") { again.mGameAdapter.data.map { it.gamename } == listOf("Dragon Saga") }
        Host.click(main, "Dragon Saga")
        Host.waitUntil("detail") { main.topFragment is GameDetailFragment }
    }
}

/** Taps a home tab (null: the one shown at start) and returns it once its game rows are in. */
internal fun homeTab(main: MainActivity, tab: String?): HomeInnerAbstractFragment {
    if (tab != null) Host.click(main, tab)
    Host.idle(300)
    val home = (main.topFragment as Fragment).childFragmentManager.fragments
        .first { it is HomeInnerAbstractFragment && !it.isHidden } as HomeInnerAbstractFragment
    Host.waitUntil("$tab rows") { names(home).isNotEmpty() }
    return home
}

/** The names of the game rows of a home tab, in order. */
internal fun names(home: HomeInnerAbstractFragment) =
    home.mAdapter.data.filter { it.type == "0" || it.type == "1" }.map { it.bean?.gamename }

/** Taps the row of a game on a home tab (pictures too) and returns its detail page. */
internal fun openGame(main: MainActivity, tab: String, name: String): GameDetailFragment {
    val home = homeTab(main, tab)
    val list = home.view!!.findViewById<RecyclerView>(R.id.xRlv)
    // after the refresh header, the banner and the hot/new switch
    val pos = 3 + home.mAdapter.data.indexOfFirst { it.bean?.gamename == name }
    list.scrollToPosition(pos)
    Host.idle(300)
    list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    Host.waitUntil("$name detail") { main.topFragment is GameDetailFragment && name in Host.screen(main) }
    return main.topFragment as GameDetailFragment
}

/** The section title row (not the hot/new switch above it). */
internal fun titleRow(main: MainActivity, home: HomeInnerAbstractFragment): View {
    val list = home.view!!.findViewById<RecyclerView>(R.id.xRlv)
    val title = main.getString(R.string.remen)
    fun row() = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView?>(R.id.tvTitle)?.text?.toString() == title }
    scrollTo(list) { row() != null }
    return row()!!
}

/** Swipes the list up until found. */
internal fun scrollTo(list: RecyclerView, found: () -> Boolean) {
    repeat(40) {
        if (found()) return
        list.scrollBy(0, 150)
        Host.idle(60)
    }
    assertTrue("not found after scrolling", found())
}
