/*
 * Robolectric tests that drive the running app through its account screens and its my-games page.
 * Each test starts the app with Host.launch, moves around by clicking visible texts, and uses
 * Host.waitUntil to poll until the awaited screen or state appears, because answers arrive
 * asynchronously. Sign-in state is read through UserInfoModel and the Hawk store, while toasts,
 * dialogs and the clipboard are read through Robolectric shadows. Tests that remove favourites put
 * them back on the server in a finally block, so later tests still find both games.
 */
package com.quanonor.mjg

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.orhanobut.hawk.Hawk
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.account.LoginFragment
import com.quanonor.mjg.ui.fragment.game.MyGameFragment
import com.quanonor.mjg.ui.fragment.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Account (sign in, register, sign out, token failure, saved accounts); my games. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    // The "mine" tab's entry opens the sign-in page; signing in shows the user there.
    @Test
    fun signInFromTheMinePageShowsTheUser() {
        val main = Host.launch()
        openLogin(main)
        // The account "test" with password "123456" must be accepted and shown as Tester, because
        // the wait below looks for that display name.
        submit(main, "test", "123456", R.string.login_sign_in)
        Host.waitUntil("signed in, back on the main page") { main.topFragment is MainFragment && "Tester" in Host.screen(main) }
        assertEquals("test", UserInfoModel.getUserInfo()?.username)
        assertTrue(Host.screen(main).contains(main.getString(R.string.main_logout)))
    }

    // A new account is signed in and saved; after signing out the sign-in page offers it again.
    @Test
    fun registeredAccountIsSavedAndSignsInAgain() {
        val main = Host.launch()
        // The name is unique per run (nanoTime modulo 100000000, at most eight digits), so
        // registering does not clash with an account left by an earlier run.
        val name = "u" + System.nanoTime() % 100000000
        openLogin(main)
        Host.click(main, main.getString(R.string.login_to_register))
        assertTrue(Host.screen(main).contains(main.getString(R.string.login_title_register)))
        submit(main, name, "abcdef", R.string.login_register)
        Host.waitUntil("registered and signed in") { main.topFragment is MainFragment && name in Host.screen(main) }
        Host.click(main, main.getString(R.string.main_logout))
        assertFalse(UserInfoModel.isLogin())
        assertTrue(Host.screen(main).contains(main.getString(R.string.main_not_login)))
        openLogin(main)
        // The sign-in page prefills the saved account's name. The field is then emptied so the
        // click that follows proves the saved-account entry fills it in.
        val login = (main.topFragment as Fragment).view!!
        assertEquals(name, login.findViewById<EditText>(R.id.etUsername).text.toString())
        login.findViewById<EditText>(R.id.etUsername).setText("")
        Host.click(main, name) // the saved account fills the name
        submit(main, null, "abcdef", R.string.login_sign_in)
        Host.waitUntil("signed in again") { UserInfoModel.isLogin() && main.topFragment is MainFragment }
        assertEquals(name, UserInfoModel.getUserInfo()?.username)
    }

    // An empty field is refused before any request; the server's refusal is shown; both stay signed out.
    @Test
    fun emptyFieldAndWrongPasswordAreRefused() {
        val main = Host.launch()
        openLogin(main)
        // The toast is asserted without a wait, so it must already be showing when the click
        // returns.
        submit(main, "test", "", R.string.login_sign_in)
        assertEquals(main.getString(R.string.login_empty_field), ShadowToast.getTextOfLatestToast())
        submit(main, "test", "wrong1", R.string.login_sign_in)
        // This text comes from the server's reply, not from the app's string resources.
        Host.waitUntil("refusal shown") { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        assertTrue(main.topFragment is LoginFragment)
        assertFalse(UserInfoModel.isLogin())
    }

    // A saved session whose token the server no longer takes is signed out at start.
    @Test
    fun staleSessionIsSignedOutOnTokenFailure() {
        // Seeds a stored session under user_info before launch, so start-up finds it and sends the
        // token.
        Hawk.put("user_info", UserInfo(uid = "10001", username = "test", token = "stale"))
        val main = Host.launch()
        Host.waitUntil("signed out") { !UserInfoModel.isLogin() }
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_token_failure)))
        // The stored entry is removed as well as the in-memory login.
        assertTrue(Hawk.get<UserInfo?>("user_info") == null)
        Host.click(main, main.getString(R.string.main_tab_mine))
        assertTrue(Host.screen(main).contains(main.getString(R.string.main_not_login)))
    }

    // My games lists the favourites, the gift cards with their codes (one taken on its game's
    // page: the code to copy; a second take is refused) and the usable coupons.
    @Test
    fun myGamesListsFavouritesCardsAndCoupons() {
        val main = Host.launch()
        Host.signIn(main)
        // openGame returns the detail fragment; its take button asks for the game's gift-card
        // code.
        val take = openGame(main, "BT", "Empire Rising").view!!.findViewById<View>(R.id.btnTake)
        take.performClick()
        // The dialog's title names the pack and its message is the code, which is kept to compare
        // with the clipboard and the card list.
        Host.waitUntil("code") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == "General's pack" }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val code = shadowOf(dialog).message.toString()
        // The positive button copies the code, and the wait compares the clipboard's first item
        // with it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        Host.waitUntil("code copied") { clipboard.primaryClip?.getItemAt(0)?.text == code }
        take.performClick()
        Host.waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "You have already taken this gift card" }
        main.onBackPressed()
        openMyGames(main)
        Host.waitUntil("favourites") { Host.screen(main).containsAll(listOf("Dragon Saga", "Bubble Pop")) }
        assertTrue(Host.screen(main).contains(main.getString(R.string.my_game_lick_header)))
        Host.click(main, main.getString(R.string.tab_my_card))
        // The card list must hold a preset card with its code as well as the card just taken,
        // shown with the code from the dialog.
        Host.waitUntil("gift cards") { Host.screen(main).containsAll(listOf("Dragon Saga Starter pack", "DS7F-3K22-QP9A", "Empire Rising General's pack", code)) }
        Host.click(main, main.getString(R.string.tab_my_coupon))
        Host.waitUntil("coupons") { Host.screen(main).containsAll(listOf("10 off Dragon Saga", "5 off coupon")) }
        assertFalse(Host.screen(main).contains("3 off coupon")) // expired
    }

    // Un-favouriting a game removes it from the server's list and the screen.
    @Test
    fun unFavouriteRemovesTheGame() {
        // With no argument, openMyGames launches a fresh app and signs in.
        val main = openMyGames()
        Host.waitUntil("favourites") { "Bubble Pop" in Host.screen(main) }
        try {
            // The title's grandparent is the row that holds the favourite button, so this depth
            // depends on the row layout.
            val row = Host.find(main.window.decorView, "Bubble Pop")!!.parent.parent as View
            row.findViewById<View>(R.id.qmuiBtn).performClick()
            Host.waitUntil("removed") { "Bubble Pop" !in Host.screen(main) }
            assertEquals(main.getString(R.string.string_game_cancel_favorite_success), ShadowToast.getTextOfLatestToast())
            assertTrue(Host.screen(main).contains("Dragon Saga"))
            // Removing the last remaining favourite checks that the emptied list no longer shows
            // the old row.
            val last = Host.find(main.window.decorView, "Dragon Saga")!!.parent.parent as View
            last.findViewById<View>(R.id.qmuiBtn).performClick()
            Host.waitUntil("the last one removed") { "Dragon Saga" !in Host.screen(main) }
        } finally {
            // These run even when an assertion failed, so later tests still see both favourites;
            // 301 and 101 are the ids of the two games removed above.
            restoreFavourite("301")
            restoreFavourite("101")
        }
    }

    // Leaving my games before the list or an un-favourite has come back keeps the app running.
    @Test
    fun myGamesLeftBeforeTheAnswersCome() {
        val main = Host.launch()
        Host.signIn(main)
        Host.click(main, main.getString(R.string.main_tab_mine))
        // Inside Host.holding the app's requests are kept back and collected in Host.held. The
        // page is left while the favourites request is still unanswered.
        Host.holding {
            Host.click(main, main.getString(R.string.main_my_game))
            Host.waitUntil("favourites asked for") { main.topFragment is MyGameFragment && Host.held.isNotEmpty() }
            main.onBackPressed()
            // Runs pending main-thread work so that the back navigation completes while the
            // request is still held.
            Host.idle()
        }
        // Once the block ends, the held answers arrive after the page has closed. The check is
        // that the main page is still on top.
        Host.idle(1000)
        assertTrue(main.topFragment is MainFragment)
        openMyGames(main)
        Host.waitUntil("favourites") { "Bubble Pop" in Host.screen(main) }
        try {
            Host.holding {
                (Host.find(main.window.decorView, "Bubble Pop")!!.parent.parent as View).findViewById<View>(R.id.qmuiBtn).performClick()
                Host.waitUntil("un-favourite asked for") { Host.held.isNotEmpty() }
                main.onBackPressed()
                Host.idle()
            }
            Host.idle(1000)
            assertTrue(main.topFragment is MainFragment)
        } finally {
            // Only 301 is restored because this test un-favourites only Bubble Pop, and the held
            // request may still have reached the server.
            restoreFavourite("301")
        }
    }

    private fun openLogin(main: MainActivity) {
        // Clicks the sign-in entry by its text, so this works only while signed out.
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_login))
        Host.waitUntil("sign-in page") { main.topFragment is LoginFragment }
    }

    /** Fills the sign-in page (a null name keeps what is there) and presses its button. */
    private fun submit(main: MainActivity, name: String?, password: String, button: Int) {
        // Reads the fields from the top fragment's view, so it must be called while the sign-in or
        // register page is on top.
        val v = (main.topFragment as Fragment).view!!
        name?.let { v.findViewById<EditText>(R.id.etUsername).setText(it) }
        v.findViewById<EditText>(R.id.etPassword).setText(password)
        Host.click(main, main.getString(button))
    }

    /**
     * The default argument launches a fresh app and signs in; passing main reuses an app that is
     * already signed in.
     */
    private fun openMyGames(main: MainActivity = Host.launch().also { Host.signIn(it) }): MainActivity {
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_my_game))
        Host.waitUntil("my games") { main.topFragment is MyGameFragment }
        return main
    }

    private fun restoreFavourite(id: String) {
        val user = UserInfoModel.getUserInfo()!!
        // Set by the success callback; waitUntil keeps checking until the request has finished.
        var done = false
        // Calls the server directly, outside the UI, with the signed-in user's name and token; the
        // !! calls throw if nobody is signed in.
        HttpApiHelper.gameAction(user.username!!, user.token!!, id, 2, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                done = true
            }
        })
        Host.waitUntil("favourite restored") { done }
    }
}
