/*
 * Exercises the app's message centre and customer-service screens under Robolectric by feeding
 * messages in as push JSON through PushService.push and then walking the UI with Host's helpers.
 * Each test starts from Host.launch, pushes or opens something, and asserts on the top fragment,
 * the shown texts, MessageDb's unread count and the launcher badge read back from the last badge
 * broadcast. The push helper idles the looper after each push, so the stored message and any list
 * refresh are in place before the next step. Where a request must still be in flight, steps run
 * inside Host.holding, which keeps the app's calls waiting at a gate until the block ends.
 */
package com.quanonor.mjg

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ListView
import com.quanonor.mjg.db.MessageDb
import com.quanonor.mjg.ui.fragment.game.GameDetailFragment
import com.quanonor.mjg.ui.fragment.kefu.KefuFragment
import com.quanonor.mjg.ui.fragment.kefu.KefuItemFragment
import com.quanonor.mjg.ui.fragment.kefu.NewsInfoFragment
import com.quanonor.mjg.ui.fragment.message.MessageCenterFragment
import com.quanonor.mjg.ui.fragment.message.MessageInfoFragment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pushchannel.PushService

/** Messages (pushed, listed, read, opened) and customer service. */
@RunWith(RobolectricTestRunner::class)
class MessageKefuTest {

    // A pushed message is kept, counted on the main page and the badge, listed unread;
    // a tap reads it and opens it.
    @Test
    fun pushedMessageIsCountedListedAndATapReadsAndOpensIt() {
        val main = Host.launch()
        // page_type 1 with no newsid or gameid, so it opens as a plain message; add_time is in
        // seconds, from now().
        push(main, """{"mid":"s1","page_type":1,"add_time":${now()},"title":"Welcome aboard","msg":"Your account is ready."}""")
        assertEquals(1, badge())
        Host.click(main, main.getString(R.string.main_tab_mine))
        // The Mine tab's message entry carries the unread count formatted into main_message_count,
        // so with one pushed message the label to tap is the one-count text.
        Host.click(main, main.getString(R.string.main_message_count, 1))
        Host.waitUntil("message list") { main.topFragment is MessageCenterFragment && "Welcome aboard" in Host.screen(main) }
        assertTrue(Host.screen(main).contains(main.getString(R.string.message_type_system)))
        // VISIBLE on the row's new-message dot marks the message as unread.
        assertEquals(View.VISIBLE, dot(main, "Welcome aboard"))
        Host.click(main, "Welcome aboard")
        Host.waitUntil("message page") { main.topFragment is MessageInfoFragment }
        assertTrue(Host.screen(main).containsAll(listOf(main.getString(R.string.message_type_system), "Your account is ready.")))
        // Opening the message is what marks it read: the database count and the badge both drop
        // from 1 to 0.
        assertEquals(0, MessageDb.getUnreadCount())
        assertEquals(0, badge())
        main.onBackPressed()
        Host.idle()
        // Back on the list, the same row now shows the read state.
        assertEquals(View.GONE, dot(main, "Welcome aboard"))
        main.onBackPressed()
        Host.idle()
        // With nothing unread, the entry falls back to the plain main_message label instead of the
        // counted one.
        assertTrue(Host.screen(main).contains(main.getString(R.string.main_message)))
    }

    // A game, a news article (a FAQ) and a comment review each open their own page; a
    // message pushed while the list is open shows at once.
    @Test
    fun messagesOpenTheirGameNewsAndReviewPages() {
        val main = Host.launch()
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_message))
        // The list is open and empty here, so the pushes below check that rows appear without
        // reopening it.
        Host.waitUntil("empty list") { main.getString(R.string.msg_center_empty) in Host.screen(main) }
        // Each kind carries its own target field: page_type 3 a gameid, 1 a newsid, 11 a
        // comment_id with verify_status; the add_time offsets give each message its own time.
        push(main, """{"mid":"g1","page_type":3,"add_time":${now() - 30},"title":"Dragon Saga weekend","gameid":"101"}""")
        push(main, """{"mid":"n1","page_type":1,"add_time":${now() - 20},"title":"Rewards explained","newsid":"4"}""")
        push(main, """{"mid":"r1","page_type":11,"add_time":${now() - 10},"title":"Your comment was reviewed","comment_id":"88","verify_status":"1"}""")
        Host.waitUntil("rows") { Host.screen(main).containsAll(listOf("Dragon Saga weekend", "Rewards explained", "Your comment was reviewed")) }

        Host.click(main, "Dragon Saga weekend")
        Host.waitUntil("game detail") { main.topFragment is GameDetailFragment && "Dragon Saga" in Host.screen(main) }
        main.onBackPressed()
        Host.click(main, "Rewards explained")
        Host.waitUntil("FAQ page") { main.topFragment is NewsInfoFragment && "How do I apply for a recharge reward?" in Host.screen(main) }
        main.onBackPressed()
        Host.click(main, "Your comment was reviewed")
        Host.waitUntil("review page") { main.topFragment is MessageInfoFragment }
        // The review text is formatted with the comment id "88" and the passed wording, which
        // follows from verify_status "1".
        assertTrue(Host.screen(main).containsAll(listOf(main.getString(R.string.msg_review_title),
            main.getString(R.string.msg_review_content, "88", main.getString(R.string.msg_review_passed)))))
        // All three were opened, so none stays unread.
        assertEquals(0, MessageDb.getUnreadCount())
    }

    // A message with a game id and an empty news id opens the game; a plain message shown in
    // another kind's row has no sender and opens under none.
    @Test
    fun eachMessageOpensByItsOwnFields() {
        val main = Host.launch()
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_message))
        push(main, """{"mid":"s1","page_type":1,"add_time":${now() - 20},"title":"Welcome aboard","msg":"hi"}""")
        Host.waitUntil("row") { "Welcome aboard" in Host.screen(main) }
        push(main, """{"mid":"p1","page_type":0,"add_time":${now() - 10},"title":"Notice","msg":"Read me"}""")
        Host.waitUntil("rows") { "Notice" in Host.screen(main) }
        // Only the page_type 1 row shows the system-type label; the page_type 0 row shows none.
        assertEquals(1, Host.screen(main).count { it == main.getString(R.string.message_type_system) })
        Host.click(main, "Notice")
        Host.waitUntil("message page") { main.topFragment is MessageInfoFragment && "Read me" in Host.screen(main) }
        // The "-" default tells an unset key apart from a stored empty title: opening the
        // page_type 0 message wrote an empty message_info_title.
        assertEquals("", MMKV.defaultMMKV().decodeString("message_info_title", "-"))
        main.onBackPressed()
        // An empty newsid with a gameid must still lead to the game, here 201, whose detail shows
        // Pocket Ranch.
        push(main, """{"mid":"p2","page_type":0,"add_time":${now()},"title":"Ranch sale","newsid":"","gameid":"201"}""")
        Host.click(main, "Ranch sale")
        Host.waitUntil("game detail") { main.topFragment is GameDetailFragment && "Pocket Ranch" in Host.screen(main) }
    }

    // Leaving an article before it has come keeps the app running.
    @Test
    fun articleLeftBeforeItComes() {
        val main = Host.launch()
        push(main, """{"mid":"n1","page_type":1,"add_time":${now()},"title":"Rewards explained","newsid":"4"}""")
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_message_count, 1))
        // Inside holding the app's requests wait at the gate; all of them are let through when the
        // block ends, so the article's answer arrives after its page has been left.
        Host.holding {
            Host.click(main, "Rewards explained")
            // The held request confirms the article was asked for before backing out.
            Host.waitUntil("article asked for") { main.topFragment is NewsInfoFragment && Host.held.isNotEmpty() }
            main.onBackPressed()
            Host.idle()
        }
        // Gives the released answer time to reach the left page; the test passes if the app is
        // still running with the list on top.
        Host.idle(1000)
        assertTrue(main.topFragment is MessageCenterFragment)
    }

    // Reading a message again does not lower the unread count of the others.
    @Test
    fun readingAReadMessageAgainKeepsTheUnreadCount() {
        val main = Host.launch()
        // Two unread page_type 2 messages, so the entry starts at a count of 2.
        push(main, """{"mid":"a","page_type":2,"add_time":${now() - 10},"title":"First note","msg":"one"}""")
        push(main, """{"mid":"b","page_type":2,"add_time":${now()},"title":"Second note","msg":"two"}""")
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_message_count, 2))
        // The first opening lowers the count from 2 to 1; the second opening of the same, now
        // read, message must leave it at 1.
        repeat(2) {
            Host.click(main, "First note")
            Host.waitUntil("message page") { main.topFragment is MessageInfoFragment && "one" in Host.screen(main) }
            main.onBackPressed()
            Host.idle()
        }
        main.onBackPressed()
        Host.idle()
        assertTrue(Host.screen(main).contains(main.getString(R.string.main_message_count, 1)))
        assertEquals(1, badge())
    }

    // 客服中心 lists kefu_info's categories and questions; a category opens its questions,
    // a question opens its category's list.
    @Test
    fun customerServiceCategoriesOpenTheirQuestions() {
        val main = Host.launch()
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_kefu))
        Host.waitUntil("categories") { main.topFragment is KefuFragment && "Account" in Host.screen(main) }
        // The combined list indents questions under their category with four spaces, so the
        // exact-text match needs them.
        assertTrue(Host.screen(main).containsAll(listOf("Top-up and rewards", "    I forgot my password")))
        row(main, "Account")
        Host.waitUntil("Account questions") { main.topFragment is KefuItemFragment && "How do I bind an e-mail?" in Host.screen(main) }
        // The category page lists its questions without the indent, each followed by its answer.
        assertTrue(Host.screen(main).containsAll(listOf("Account", "I forgot my password",
            "Contact customer service with your user name and the e-mail you bound.")))
        main.onBackPressed()
        Host.idle()
        // Tapping an indented question opens its category's list, here Top-up and rewards.
        row(main, "    My top-up did not arrive")
        Host.waitUntil("top-up questions") { main.topFragment is KefuItemFragment && "Top-up and rewards" in Host.screen(main) }
        assertTrue(Host.screen(main).contains("Top-ups usually arrive within 5 minutes. Otherwise send us the order number."))
    }

    // An article the server no longer has shows its refusal on the news page.
    @Test
    fun missingArticleShowsTheServersMessage() {
        val main = Host.launch()
        push(main, """{"mid":"x","page_type":1,"add_time":${now()},"title":"Old news","newsid":"999"}""")
        Host.click(main, main.getString(R.string.main_tab_mine))
        Host.click(main, main.getString(R.string.main_message_count, 1))
        Host.click(main, "Old news")
        // newsid 999 is unknown to the server, and the toast shows the server's own refusal text.
        Host.waitUntil("refusal") { main.topFragment is NewsInfoFragment && ShadowToast.getTextOfLatestToast() == "This article is not available" }
    }

    /**
     * Seconds, the unit the add_time fields use.
     */
    private fun now() = System.currentTimeMillis() / 1000

    private fun push(main: MainActivity, json: String) {
        // Delivers the JSON as a pushed message would arrive; the idle lets it be stored and the
        // screens refresh.
        PushService.push(main, json)
        Host.idle()
    }

    /** The unread count of the last launcher-badge broadcast. */
    private fun badge() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        .last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }.getIntExtra("badge_count", -1)

    /** The new-message dot of the row showing title. */
    private fun dot(main: MainActivity, title: String): Int {
        // Climbs from the title's TextView through its parents until one contains the dot view.
        var row = Host.find(main.window.decorView, title)!!
        while (row.findViewById<View?>(R.id.ivMessageNew) == null) row = row.parent as View
        return row.findViewById<View>(R.id.ivMessageNew).visibility
    }

    /** Taps the customer-service list row with this text. */
    private fun row(main: MainActivity, text: String) {
        Host.waitUntil("'$text' row") { Host.find(main.window.decorView, text) != null }
        // The index is found by matching adapter items against the text, so it must equal an item
        // exactly, indent included.
        val lv = (main.topFragment as Fragment).view!!.findViewById<ListView>(R.id.lvKefu)
        val i = (0 until lv.adapter.count).first { lv.adapter.getItem(it) == text }
        // ListView children hold only the visible rows, so the child index is the adapter index
        // minus firstVisiblePosition: item 5 with first visible 2 is child 3.
        lv.performItemClick(lv.getChildAt(i - lv.firstVisiblePosition), i, i.toLong())
        Host.idle()
    }
}
