package com.quanonor.mjg

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavizo.btgame.ui.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part for tests and the launcher: the stand-in API server, the app's real start
 * (SplashActivity handing on to MainActivity), a running main looper, and what the screen shows.
 */
object Host {

    /** Starts the stand-in server once per JVM and points the app's HTTP_URL setting at it. */
    fun server(port: Int = 0) {
        if (System.getProperty("MJG_HTTP_URL") != null) return
        val used = try {
            StubServer.start(port).port()
        } catch (e: java.net.BindException) {
            port // one is already running there
        }
        System.setProperty("MJG_HTTP_URL", "http://127.0.0.1:$used/")
    }

    fun launch(port: Int = 0): MainActivity {
        server(port)
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle(1500)
        return main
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

    fun screenshot(main: MainActivity, file: File) {
        val decor = main.window.decorView
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
