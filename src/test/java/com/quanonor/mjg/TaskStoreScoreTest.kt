package com.quanonor.mjg

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.store.PaypalRiskPicBean
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.account.LoginFragment
import com.quanonor.mjg.ui.fragment.image.ImageFragment
import com.quanonor.mjg.ui.fragment.main.StoreFragment
import com.quanonor.mjg.ui.fragment.paypal.PaypalRiskRequestFragment
import com.quanonor.mjg.ui.fragment.score.RecordFragment
import com.quanonor.mjg.ui.fragment.score.ScoreCenterFragment
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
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
import java.io.ByteArrayInputStream
import java.net.URL

/** Tasks and daily sign-in, store and PayPal risk pictures, score shop and records. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TaskStoreScoreTest {

    private fun open(tab: String, signIn: Boolean = true): MainActivity {
        val main = Host.launch()
        // The new-user gift would add score a few seconds after sign-in, between before and after.
        MMKV.defaultMMKV().encode("new_user_gift_not_show", true)
        if (signIn) Host.signIn(main)
        Host.click(main, tab)
        return main
    }

    private fun top(main: MainActivity) = (main.topFragment as Fragment).view!!

    /** The list row (a direct child of its RecyclerView) that shows text. */
    private fun row(main: MainActivity, text: String): View {
        Host.waitUntil("row '$text'") { Host.find(main.window.decorView, text) != null }
        var v: View = Host.find(main.window.decorView, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Runs act and returns the text of the toast it brings. */
    private fun toast(act: () -> Unit): String {
        val n = ShadowToast.shownToastCount()
        act()
        Host.waitUntil("toast") { ShadowToast.shownToastCount() > n }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    private fun number(s: CharSequence) = Regex("-?\\d+").findAll(s).last().value.toInt()

    private fun signInfo(main: MainActivity) = main.window.decorView.findViewById<TextView>(R.id.tvSignInfo).text.toString()

    // The task tab lists daily and newcomer tasks; a done task's reward is claimed once.
    @Test
    fun tasksListAndADoneTaskIsClaimed() {
        val main = open("任務")
        Host.waitUntil("tasks") { Host.screen(main).containsAll(listOf("每日任務", "Comment on a game", "新手任務", "Bind an e-mail")) }
        val get = row(main, "Sign in to the app").findViewById<TextView>(R.id.tv_get)
        assertEquals("領取", get.text.toString())
        assertEquals("獎勵10積分", row(main, "Sign in to the app").findViewById<TextView>(R.id.tv_task_score).text.toString())
        val before = number(signInfo(main))
        assertEquals("獎勵已領取", toast { get.performClick() })
        Host.waitUntil("claimed") { row(main, "Sign in to the app").findViewById<TextView>(R.id.tv_get).text == "已領取" }
        assertFalse(row(main, "Sign in to the app").findViewById<TextView>(R.id.tv_get).isEnabled)
        Host.waitUntil("score") { number(signInfo(main)) == before + 10 }
    }

    // Signing in adds today's score and a day to the run; a second sign-in today is refused.
    @Test
    fun signInOnceADay() {
        val main = open("任務")
        Host.waitUntil("sign calendar") { "今天" in Host.screen(main) }
        val today = (Host.find(main.window.decorView, "今天")!!.parent as View).findViewById<TextView>(R.id.tv).text.toString().toInt()
        val info = signInfo(main)
        val days = Regex("\\d+").find(info)!!.value.toInt()
        assertEquals("簽到成功", toast { Host.click(main, "簽到") })
        Host.waitUntil("signed") { signInfo(main) != info }
        assertEquals(number(info) + today, number(signInfo(main)))
        assertEquals(days + 1, Regex("\\d+").find(signInfo(main))!!.value.toInt())
        val after = signInfo(main)
        assertEquals("You signed in today already", toast { Host.click(main, "簽到") })
        Host.idle(500)
        assertEquals(after, signInfo(main))
    }

    // Signing in needs a user; a task still to do opens the screen where it is done.
    @Test
    fun signingInNeedsAUserAndATaskToDoOpensItsScreen() {
        val main = open("任務", signIn = false)
        Host.click(main, "簽到")
        Host.waitUntil("login") { main.topFragment is LoginFragment }
        main.onBackPressed()
        Host.signIn(main)
        row(main, "Top up once").findViewById<TextView>(R.id.tv_undo).performClick()
        Host.waitUntil("store") { main.topFragment is StoreFragment && "TWD" in Host.texts(top(main)) }
    }

    private fun clickIn(main: MainActivity, list: Int, text: String) {
        val rlv = top(main).findViewById<RecyclerView>(list) ?: main.window.decorView.findViewById(list)
        Host.waitUntil("'$text' in list") { Host.find(rlv, text) != null }
        var v: View = Host.find(rlv, text)!!
        while (v.parent !== rlv) v = v.parent as View
        v.performClick()
        Host.idle(300)
    }

    /** How many orders the server has recorded as not paid, through the app's own request. */
    private fun failedPays(): Int {
        var n = -1
        HttpApiHelper.getFailedState(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                n = JsonParser().parse(response!!.body()).asJsonObject["data"].asJsonObject["fail_pay_max"].asString.toInt()
            }
        })
        Host.waitUntil("failed pays") { n >= 0 }
        return n
    }

    // The store tab shows each currency's amounts; the chosen currency, amount and pay type
    // are ordered, and the billing stand-in leaves the order unpaid, which the app says.
    @Test
    fun storeOrdersTheChosenAmountAndSaysItIsUnpaid() {
        val main = open("商店")
        Host.waitUntil("TWD amounts") { Host.screen(main).containsAll(listOf("TWD", "USD", "VND", "150", "3,000", "PayPal", "MOL", "P99")) }
        // The test user registered two days ago, within the init menu's 7 days: a new user's bonus tag.
        assertTrue(row(main, "150").findViewById<View>(R.id.qmuiTag).isShown)
        clickIn(main, R.id.rlvCurrency, "USD")
        Host.waitUntil("USD amounts") { Host.screen(main).containsAll(listOf("5", "25", "100")) && "3,000" !in Host.screen(main) }
        clickIn(main, R.id.rlvAmount, "25")
        assertFalse("the chosen amount is marked", row(main, "25").isEnabled)
        clickIn(main, R.id.rlvPayType, "MOL")
        val chosen = main.window.decorView.findViewById<RecyclerView>(R.id.rlvPayChosen)
        assertEquals(listOf("MOL"), Host.texts(chosen))
        val before = failedPays()
        val said = toast { Host.click(main, "立即儲值") }
        assertEquals("未完成支付 Payment is not available here: the order was not paid", said)
        assertEquals(before + 1, failedPays())
    }

    // A first PayPal payment asks for risk pictures: add (up to three), delete, preview, send;
    // the sent ones come back from the server when the page opens again.
    @Test
    fun paypalRiskPicturesAreAddedDeletedPreviewedAndSent() {
        val main = open("商店")
        clickIn(main, R.id.rlvPayType, "PayPal")
        Host.waitUntil("risk page") { main.topFragment is PaypalRiskRequestFragment }
        val rlv = top(main).findViewById<RecyclerView>(R.id.rlvPics)
        fun tile(i: Int) = rlv.getChildAt(i)
        for (i in 1..3) {
            Host.waitUntil("add tile") { rlv.childCount == i && tile(i - 1).findViewById<View>(R.id.ivPic1).isShown }
            tile(i - 1).findViewById<View>(R.id.ivPic).performClick()
            val pick = shadowOf(main).nextStartedActivityForResult
            shadowOf(main.contentResolver).registerInputStreamSupplier(Uri.parse("content://pics/$i")) { ByteArrayInputStream("picture $i".toByteArray()) }
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://pics/$i")))
            Host.idle(300)
        }
        Host.waitUntil("three pictures, no add tile") { rlv.childCount == 3 && (0..2).none { tile(it).findViewById<View>(R.id.ivPic1).isShown } }
        tile(0).findViewById<View>(R.id.ivDelete).performClick()
        Host.waitUntil("add tile back") { rlv.childCount == 3 && tile(2).findViewById<View>(R.id.ivPic1).isShown }
        tile(1).findViewById<View>(R.id.ivPic).performClick()
        Host.waitUntil("preview") { main.topFragment is ImageFragment }
        assertEquals(listOf("content://pics/2", "content://pics/3"), (main.topFragment as ImageFragment).pics.map { it.high_pic_path })
        assertTrue("2/2" in Host.screen(main))
        main.onBackPressed()
        assertEquals("截圖已上傳", toast { Host.click(main, "提交截圖") })
        main.onBackPressed()
        clickIn(main, R.id.rlvPayType, "PayPal")
        fun sent() = ((top(main).findViewById<RecyclerView>(R.id.rlvPics).adapter as BaseRecyclerAdapter<*>).data as List<PaypalRiskPicBean>)
            .filter { it.imageType != 0 && it.pic_id != null }
        Host.waitUntil("sent pictures after reopening") { main.topFragment is PaypalRiskRequestFragment && sent().size == 2 }
        assertEquals(listOf("picture 2", "picture 3"), sent().map { String(URL(it.httpUrl).readBytes()) })
    }

    /** Opens the score shop, which shows the current score, not the one kept since sign-in. */
    private fun scoreCenter(): MainActivity {
        val main = open("我的")
        UserInfoModel.getUserInfo()!!.intergralTotal = -1 // kept since sign-in; the server's score differs
        Host.click(main, "積分商城")
        Host.waitUntil("goods and the current score") { main.topFragment is ScoreCenterFragment && "5 off coupon" in Host.screen(main) && score(main) >= 0 }
        return main
    }

    private fun score(main: MainActivity) = number(top(main).findViewById<TextView>(R.id.tvScore).text)

    // An exchange lowers the score shown by the good's price and appears in the score log.
    @Test
    fun exchangeLowersTheScoreAndIsLogged() {
        val main = scoreCenter()
        val before = score(main)
        assertEquals("100", row(main, "5 off coupon").findViewById<TextView>(R.id.tvIntegral).text.toString())
        assertEquals("兌換成功", toast { Host.click(main, "5 off coupon") })
        Host.waitUntil("score lowered") { score(main) == before - 100 }
        Host.click(main, "積分明細")
        Host.waitUntil("records") { main.topFragment is RecordFragment }
        Host.click(main, "支出")
        Host.waitUntil("exchange logged") { Host.screen(main).containsAll(listOf("Exchange: 5 off coupon", "-100")) }
    }

    // The server refuses an exchange beyond the user's score; the app says so, score unchanged.
    @Test
    fun exchangeRefusedWhenTheScoreIsTooLow() {
        val main = scoreCenter()
        val before = score(main)
        assertTrue(before < 5000)
        assertEquals("Not enough score", toast { Host.click(main, "60 off coupon") })
        Host.idle(500)
        assertEquals(before, score(main))
    }

    // Records open on the score tab from the score shop; the coin tab lists income and spending.
    @Test
    fun recordsShowScoreAndCoinLogs() {
        val main = scoreCenter()
        Host.click(main, "積分明細")
        Host.waitUntil("score income") { main.topFragment is RecordFragment && Host.screen(main).containsAll(listOf("Welcome score", "+200")) }
        assertFalse(top(main).findViewById<View>(R.id.tvTabScore).isEnabled)
        Host.click(main, "平台幣")
        Host.waitUntil("coin income") { Host.screen(main).containsAll(listOf("Top-up Dragon Saga", "+300")) && "Welcome score" !in Host.screen(main) }
        assertFalse("Spent in Pocket Ranch" in Host.screen(main))
        Host.click(main, "微信 top-up") // that app isn't installed: nothing opens
        assertEquals(null, shadowOf(main.application).nextStartedActivity)
        Host.click(main, "支出")
        Host.waitUntil("coin spending") { Host.screen(main).containsAll(listOf("Spent in Pocket Ranch", "-60")) && "Top-up Dragon Saga" !in Host.screen(main) }
    }
}
