/*
 * Robolectric tests of MainActivity's start-up: launch extras, RxBus page turns, data fetched at
 * start, the update download, loss of network and the new-user gift. Each test launches through
 * Host and then checks the top fragment, values stored in Hawk or MMKV, dialogs, toasts or
 * download tasks. Where a screen reads its arguments from MMKV, the test writes those keys before
 * posting the page turn. Some tests launch a second time to check what a new start restores from
 * storage.
 */
package com.quanonor.mjg

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.hwangjr.rxbus.RxBus
import com.lzy.okserver.OkDownload
import com.orhanobut.hawk.Hawk
import com.quanonor.mjg.bean.menu.MenuInfoBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.account.LoginFragment
import com.quanonor.mjg.ui.fragment.game.GameCenterFragment
import com.quanonor.mjg.ui.fragment.game.GameDetailFragment
import com.quanonor.mjg.ui.fragment.kefu.KefuFragment
import com.quanonor.mjg.ui.fragment.main.MainFragment
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerBtFragment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * No screen qualifiers here, so these tests run at Robolectric's default screen size.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    // The launcher hands its extras on and the main page shows.
    @Test
    fun startHandsExtrasOnToTheMainPage() {
        // The json extra is parsed at start; its mt_record_id ends up in mMtRecordId as the string
        // "7".
        val main = Host.launch(extras = Intent().putExtra("isFromSDK", true).putExtra("json", "{\"mt_record_id\":\"7\"}"))
        assertTrue(main.intent.getBooleanExtra("isFromSDK", false))
        assertEquals("7", main.mMtRecordId)
        assertTrue(main.topFragment is MainFragment)
        // All five bottom tab labels must be on the first screen.
        assertTrue(Host.screen(main).containsAll(listOf("首頁", "發現", "任務", "商店", "我的")))
    }

    // Each page turn opens its screen with what its sender left; back leaves it, and the app.
    @Test
    fun pageTurnsOpenTheirScreensAndBackLeaves() {
        val main = Host.launch()
        // A page turn posts only the page, so the type the game centre reads is written to MMKV
        // beforehand.
        MMKV.defaultMMKV().encode("game_center_type", "3")
        RxBus.get().post("rx_bus_page_turn", UIPages.GAME_CENTER_F)
        Host.idle(500)
        assertTrue(main.topFragment is GameCenterFragment)
        MMKV.defaultMMKV().encode("game_detail_id", "101")
        MMKV.defaultMMKV().encode("game_detail_type", "1")
        RxBus.get().post("rx_bus_page_turn", UIPages.GAME_DETAIL_F)
        // A wait rather than a fixed idle, as the detail for game 101 arrives from the server.
        Host.waitUntil("the game's detail") { main.topFragment is GameDetailFragment && "Dragon Saga" in Host.screen(main) }
        RxBus.get().post("rx_bus_page_turn", UIPages.KEFU_F)
        Host.idle(300)
        assertTrue(main.topFragment is KefuFragment)
        RxBus.get().post("rx_bus_page_turn", UIPages.LOGIN_F)
        Host.idle(300)
        assertTrue(main.topFragment is LoginFragment)
        RxBus.get().post("rx_bus_page_turn", UIPages.MAIN_F)
        Host.idle(300)
        assertTrue(main.topFragment is MainFragment)
        // Back from the main page finishes the activity instead of turning to another page.
        main.onBackPressed()
        Host.idle(300)
        assertTrue(main.isFinishing)
    }

    // The init menu, the download prefix and the signed-in user come from the server at start;
    // the next start opens the home tab that the menu names.
    @Test
    fun startUpDataIsStoredAndTheUserRestored() {
        val main = Host.launch()
        // The menu is stored in Hawk once the start-up request returns, so the test polls until
        // the key is set.
        Host.waitUntil("init menu") { Hawk.get<MenuInfoBean?>("app_init_menu") != null }
        assertTrue(Hawk.get<MenuInfoBean>("app_init_menu").discover_arr.toList().isNotEmpty())
        // With the default empty string this fails until the prefix has been stored.
        Host.waitUntil("download prefix") { MMKV.defaultMMKV().decodeString("game_download_url", "").endsWith("/apk/") }
        Host.signIn(main)
        // The second launch must restore the signed-in user from storage and open the home tab
        // named by the stored menu.
        val again = Host.launch()
        assertTrue(UserInfoModel.isLogin())
        assertEquals("test", UserInfoModel.getUserInfo()?.username)
        assertTrue(Host.screen(again).isNotEmpty())
        assertTrue(homeTab(again, null) is HomeInnerBtFragment)
    }

    // A newer version is downloaded as the "update" task, and its install is offered.
    @Test
    fun aNewerVersionIsDownloadedAndOffered() {
        val main = Host.launch()
        Host.waitUntil("update dialog") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).title == main.getString(R.string.main_update_title) } == true
        }
        assertEquals(47, MMKV.defaultMMKV().decodeInt("last_update_version", -1))
        // The update file has been written with content, and the download is registered under the
        // tag "update".
        assertTrue(File(main.downloadFile!!.path).length() > 0)
        assertTrue(OkDownload.getInstance().hasTask("update"))
    }

    // Losing the network shows the toast and the dialog, which retry keeps while offline.
    @Test
    fun noNetworkShowsToastAndDialog() {
        val main = Host.launch()
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the broadcast makes the activity see the connection as lost.
        shadowOf(cm).setActiveNetworkInfo(null)
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Host.idle(300)
        assertEquals(main.getString(R.string.toast_no_network_connected), ShadowToast.getTextOfLatestToast())
        assertTrue(main.noNetWorkDialog.isShowing)
        // Retry while still offline must leave the dialog showing.
        main.noNetWorkDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(300)
        assertTrue(main.noNetWorkDialog.isShowing)
    }

    // A new user is offered the new-user gift a few seconds after sign-in; "don't show again" sticks.
    @Test
    fun newUserGiftIsShownAfterSignIn() {
        val main = Host.launch()
        // A name built from nanoTime is different on most runs, so the sign-up sees a new user.
        Host.signIn(main, "gift" + System.nanoTime() % 1000000, newUser = true)
        // The gift dialog comes a few seconds after sign-in, hence the longer timeout of 15000.
        Host.waitUntil("gift dialog", 15000) {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && shadowOf(it).title == "New player gift" } == true
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative button is the "don't show again" choice; its flag is stored in MMKV.
        Host.idle(100)
        assertTrue(MMKV.defaultMMKV().getBoolean("new_user_gift_not_show", false))
    }
}
