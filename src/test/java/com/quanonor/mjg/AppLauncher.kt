package com.quanonor.mjg

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the stand-in server (or uses the one on its port), starts the
 * app as Android would, lets it run, prints the screen's texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
class AppLauncher {
    @Test
    fun start() {
        val main = Host.launch(Integer.getInteger("stub.port", 8700))
        Host.idle(Integer.getInteger("run.ms", 4000).toLong())
        Host.screen(main).forEach { println(it) }
        Host.screenshot(main, File("target/screen.png"))
        println("screenshot: target/screen.png")
    }
}
