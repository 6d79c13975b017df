package com.quanonor.mjg

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.content.FileProvider
import android.support.v4.app.FragmentManager
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavizo.btgame.ui.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.hwangjr.rxbus.RxBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import com.quanonor.mjg.http.HttpConfig
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * The host's part for tests and the launcher: the stand-in API server, the app's real start
 * (SplashActivity handing on to MainActivity), a running main looper, and what the screen shows.
 */
object Host {

    /** The stand-in server this JVM started (null when one was already running on the port). */
    var stub: StubServer? = null
        private set

    /** Starts the stand-in server once per JVM and points the app's HTTP_URL setting at it. */
    fun server(port: Int = 0) {
        if (System.getProperty("MJG_HTTP_URL") != null) return
        val used = try {
            StubServer.start(port).also { stub = it }.port()
        } catch (e: IllegalStateException) {
            if (port == 0 || e.cause !is java.net.BindException) throw e
            port // one is already running there
        }
        System.setProperty("MJG_HTTP_URL", "http://127.0.0.1:$used/")
    }

    private var running: ActivityController<MainActivity>? = null

    /**
     * Starts the app as the launcher does, with the extras an SDK caller may give. The last run's
     * activity is closed first, and the signed-in user that a singleton keeps from it is dropped,
     * so each test begins from a fresh start.
     */
    fun launch(port: Int = 0, extras: Intent = Intent()): MainActivity {
        server(port)
        running?.let {
            // An earlier test's activity is left as it was, still held by RxBus and by the
            // observers of the app's LiveData singletons: end those ties.
            if (it.get().application === RuntimeEnvironment.getApplication()) it.pause().stop().destroy()
            else retire(it.get())
        }
        UserInfoModel.userData.value = null
        // FileProvider caches its roots statically; each test has new app folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(extras).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        running = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idle(1500)
        return running!!.get()
    }

    private fun retire(activity: MainActivity) {
        fun end(owner: LifecycleOwner) = (owner.lifecycle as? LifecycleRegistry)?.markState(Lifecycle.State.DESTROYED)
        fun ends(fm: FragmentManager): Unit = fm.fragments.forEach { f ->
            end(f)
            if (f.view != null) end(f.viewLifecycleOwner)
            try { ends(f.childFragmentManager) } catch (e: Exception) {}
        }
        try { RxBus.get().unregister(activity) } catch (e: Exception) {}
        try { ends(activity.supportFragmentManager) } catch (e: Exception) {}
        end(activity)
    }

    /** The running MainActivity (the new one after a recreate). */
    fun current(): MainActivity = running!!.get()

    /**
     * Signs the test user of the stand-in server in through the app's own request, or registers
     * (and so signs in) a new user of that name.
     */
    fun signIn(main: MainActivity, name: String = "test", newUser: Boolean = false) {
        val call = if (newUser) HttpApiHelper::register else HttpApiHelper::login
        call(name, "123456", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val bean: BaseBean<UserInfo> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<UserInfo>>() {}.type)
                UserInfoModel.updateUser(bean.data)
            }
        })
        waitUntil("sign-in") { UserInfoModel.isLogin() }
    }

    /** Lets the main looper (and the clock) run for about ms of real time. */
    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    fun waitUntil(what: String, timeout: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        while (!cond() && System.currentTimeMillis() < end) idle(50)
        assertTrue("timed out waiting for $what", cond())
    }

    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun screen(main: MainActivity) = texts(main.window.decorView)

    /** The first shown view whose text is exactly text. */
    fun find(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun click(main: MainActivity, text: String) {
        waitUntil("'$text' on screen") { find(main.window.decorView, text) != null }
        val v = find(main.window.decorView, text)!!
        var target: View? = v
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: v).performClick()
        idle(300)
    }

    /** The requests waiting at the gate, oldest first. */
    val held = LinkedBlockingDeque<CountDownLatch>()

    /** A gate before the stand-in server: each request waits there until it is let through. */
    private val gate by lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val body = ex.requestBody.readBytes()
                CountDownLatch(1).also { held.add(it) }.await(20, TimeUnit.SECONDS)
                val c = URL(System.getProperty("MJG_HTTP_URL").trimEnd('/') + ex.requestURI).openConnection() as HttpURLConnection
                c.requestMethod = ex.requestMethod
                ex.requestHeaders.getFirst("Content-Type")?.let { c.setRequestProperty("Content-Type", it) }
                if (body.isNotEmpty()) c.apply { doOutput = true }.outputStream.use { it.write(body) }
                val answer = c.inputStream.use { it.readBytes() }
                ex.sendResponseHeaders(c.responseCode, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            executor = Executors.newCachedThreadPool()
            start()
        }
    }

    /**
     * Runs block with the app's requests held at the gate; pass(n) waits for n of them and lets
     * the latest through. All are let through at the end.
     */
    fun holding(block: (pass: (Int) -> Unit) -> Unit) {
        val url = HttpConfig.HTTP_URL
        HttpConfig.HTTP_URL = "http://127.0.0.1:${gate.address.port}/"
        try {
            block { n ->
                waitUntil("$n requests held") { held.size >= n }
                held.pollLast().countDown()
            }
        } finally {
            HttpConfig.HTTP_URL = url
            while (held.isNotEmpty()) held.poll().countDown()
        }
    }

    fun screenshot(main: MainActivity, file: File) {
        val decor = main.window.decorView
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
