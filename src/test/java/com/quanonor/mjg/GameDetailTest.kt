/*
 * Robolectric tests of a game's detail page and what hangs off it: comments, replies and the
 * picture viewer, liking and replying, downloads through OkDownload, opening installed games, and
 * H5 games in the in-app browser. Tests start the app with Host.launch, reach a game with openGame
 * by list type and title, and wait for asynchronous answers with Host.waitUntil. Installed games
 * are set up by registering packages and launcher activities in Robolectric's package manager.
 * Started activities are read back from the shadow application instead of running. The download
 * test fills OkDownload's thread pool to hold its task in the waiting state.
 */
package com.quanonor.mjg

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.lzy.okserver.OkDownload
import com.quanonor.mjg.ui.fragment.account.LoginFragment
import com.quanonor.mjg.ui.fragment.browser.BrowserFragment
import com.quanonor.mjg.ui.fragment.comment.CommentDetailFragment
import com.quanonor.mjg.ui.fragment.game.GameDetailFragment
import com.quanonor.mjg.ui.fragment.image.ImageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Game detail, comments and pictures; downloads, installed games and H5 games. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // a tall screen, so that comments show below the gift cards
class GameDetailTest {

    // A game row opens its detail with its comments; a comment its replies; a picture the viewer.
    @Test
    fun detailShowsCommentsThatOpenRepliesAndPictures() {
        val main = Host.launch()
        openGame(main, "BT", "Dragon Saga")
        // Asserted right after openGame returns, with no further wait.
        assertTrue(Host.screen(main).contains("156 MB | Role-playing,Action"))
        Host.waitUntil("comments") { Host.screen(main).contains("The guild raids are great fun.") }
        // Clicking a comment's text opens its reply page.
        Host.click(main, "Best dragon game I have played this year!")
        Host.waitUntil("replies") { main.topFragment is CommentDetailFragment && "See you in the raid!" in Host.screen(main) }
        assertTrue(Host.screen(main).contains("Agreed, the sky fortress is amazing."))
        main.onBackPressed()
        Host.waitUntil("detail again") { main.topFragment is GameDetailFragment }
        val list = (main.topFragment as Fragment).view!!.findViewById<RecyclerView>(R.id.rlv)
        // Searches only the laid-out children, and first throws if the comment's row is not among
        // them.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvContent).text.startsWith("Best dragon") }
        row.findViewById<View>(R.id.ivPic).performClick()
        Host.waitUntil("picture") { main.topFragment is ImageFragment }
        // single() fails unless the viewer got exactly one picture, whose high-resolution path
        // must be the 720x480 file.
        assertTrue((main.topFragment as ImageFragment).pics.single().high_pic_path!!.endsWith("c1_1_720x480.png"))
        // The viewer's counter reads 1/1 for a single picture.
        assertTrue(Host.screen(main).contains("1/1"))
    }

    // Liking and replying need a user; a signed-in user likes, unlikes and replies to a reply.
    @Test
    fun commentDetailLikesAndRepliesForASignedInUser() {
        val main = Host.launch()
        openGame(main, "BT", "Dragon Saga")
        Host.click(main, "Best dragon game I have played this year!")
        Host.waitUntil("comment") { main.topFragment is CommentDetailFragment && "See you in the raid!" in Host.screen(main) }
        val view = (main.topFragment as Fragment).view!!
        val like = view.findViewById<TextView>(R.id.tvLike)
        // A like while signed out goes to the sign-in page first.
        like.performClick()
        Host.waitUntil("sign-in page") { main.topFragment is LoginFragment }
        main.onBackPressed()
        Host.idle(300)
        // The same like view is used after signing in, so the comment page must still be the one
        // shown.
        Host.signIn(main)
        // The count is parsed as an int: a like adds one and a second press takes it back, for
        // example 4 to 5 and back to 4.
        val before = like.text.toString().toInt()
        like.performClick()
        Host.waitUntil("liked") { like.text.toString() == "${before + 1}" }
        like.performClick()
        Host.waitUntil("unliked") { like.text.toString() == "$before" }
        // Clicking a reply makes it the target, so the input's hint becomes the reply-to prefix
        // followed by its author, Ben.
        Host.click(main, "Agreed, the sky fortress is amazing.")
        val et = view.findViewById<EditText>(R.id.etReply)
        assertEquals("${main.getString(R.string.comment_reply_to)}Ben", et.hint.toString())
        et.setText("Count me in")
        Host.click(main, main.getString(R.string.comment_send))
        val detail = main.topFragment as CommentDetailFragment
        // Checked on the fragment's replies list because the new row may be off screen.
        Host.waitUntil("reply listed") { detail.replies.any { it.content == "Count me in" } }
        assertEquals(main.getString(R.string.comment_reply_ok), ShadowToast.getTextOfLatestToast())
        // Scrolls to the last reply so that its row, with the Tester → Ben line, is laid out and
        // on screen.
        view.findViewById<RecyclerView>(R.id.rlv).scrollToPosition(detail.replies.size - 1)
        Host.idle(300)
        assertTrue(Host.screen(main).containsAll(listOf("Count me in", "Tester → Ben")))
    }

    // Download, pause, resume; the finished file's install starts.
    @Test
    fun downloadPausesResumesAndStartsTheInstall() {
        val main = Host.launch()
        Host.signIn(main)
        val detail = openGame(main, main.getString(R.string.main_home_single), "Night Racer")
        val btn = detail.view!!.findViewById<TextView>(R.id.qmuiBtn)
        assertEquals(main.getString(R.string.dd_lijixiazai), btn.text.toString())
        // Three other downloads hold the pool's three threads, so this one waits its turn.
        val release = CountDownLatch(1)
        val busy = CountDownLatch(3)
        // Each task counts busy down and then blocks on release, so the pool is full once busy
        // reaches zero.
        repeat(3) { OkDownload.getInstance().threadPool.execute { busy.countDown(); release.await() } }
        try {
            // Fails the test if the three blockers have not all started within five seconds.
            assertTrue(busy.await(5, TimeUnit.SECONDS))
            // The click creates the task, which queues behind the blockers: the toast reports
            // creation and the label shows dd_dengdaixiazai.
            btn.performClick()
            Host.idle(300)
            assertEquals(main.getString(R.string.toast_download_task_create_ok), ShadowToast.getTextOfLatestToast())
            assertEquals(main.getString(R.string.dd_dengdaixiazai), btn.text.toString())
            // Pressing a waiting task pauses it and shows dd_jixuxiazai; pressing again queues it
            // back.
            btn.performClick()
            Host.idle(300)
            assertEquals(main.getString(R.string.dd_jixuxiazai), btn.text.toString())
            btn.performClick()
            Host.idle(300)
            assertEquals(main.getString(R.string.dd_dengdaixiazai), btn.text.toString())
        } finally {
            // Frees the pool even when an assertion failed, so the queued task and later tests can
            // run.
            release.countDown()
        }
        Host.waitUntil("downloaded") { btn.text.toString() == main.getString(R.string.dd_anzhuangyouxi) }
        val file = File(OkDownload.getInstance().getTask("403").progress.filePath)
        // The file must be larger than 1024 * 1024 = 1,048,576 bytes.
        assertTrue(file.length() > 1024 * 1024)
        // The finished download starts the install as a VIEW intent with the APK MIME type.
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Removes the task and its file so that a later run starts with no task for 403; the idle
        // lets the removal run.
        OkDownload.getInstance().getTask("403").remove(true)
        Host.idle(100)
    }

    // Downloading needs a signed-in user.
    @Test
    fun downloadAsksASignedOutUserToSignIn() {
        val main = Host.launch()
        val detail = openGame(main, main.getString(R.string.main_home_single), "Puzzle Garden")
        detail.view!!.findViewById<View>(R.id.qmuiBtn).performClick()
        Host.waitUntil("sign-in page") { main.topFragment is LoginFragment }
        // No task may be created for the game's id 402 while signed out.
        assertFalse(OkDownload.getInstance().hasTask("402"))
    }

    // An installed game's button opens it.
    @Test
    fun installedGameOpens() {
        val pkg = "com.example.lonevoyage"
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Installs the package so the app finds it installed, and adds a launcher activity so the
        // launch intent resolves to it.
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        val launcher = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val main = Host.launch()
        Host.signIn(main)
        val detail = openGame(main, main.getString(R.string.main_home_single), "Lone Voyage")
        val btn = detail.view!!.findViewById<TextView>(R.id.qmuiBtn)
        // The button shows dakaid for an installed game instead of a download label.
        assertEquals(main.getString(R.string.dakaid), btn.text.toString())
        btn.performClick()
        // Read right after the click with no idle, so the launch must have started during the
        // click itself.
        assertEquals(pkg, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.packageName)
        // Opening the game must not create a download for id 401.
        assertFalse(OkDownload.getInstance().hasTask("401"))
    }

    // An H5 game plays in the in-app browser, with the player's id.
    @Test
    fun h5GamePlaysInTheBrowser() {
        val main = Host.launch()
        Host.signIn(main)
        openGame(main, "H5", "Mini Kingdom")
        Host.click(main, main.getString(R.string.kaishiwan))
        Host.waitUntil("browser") { main.topFragment is BrowserFragment }
        val url = shadowOf((main.topFragment as Fragment).view!!.findViewById<WebView>(R.id.web)).lastLoadedUrl
        // The URL must end with game 302 and the signed-in user's uid 10001 as a query parameter;
        // the URL itself is the failure message.
        assertTrue(url, url.endsWith("/h5/game/302?uid=10001"))
    }
}
