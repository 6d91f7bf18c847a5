package com.veltavo.tve

import android.app.Activity
import com.veltavo.player.cast.CastStubInitializer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's runner (tools/start.sh runs it alone with -Dtest=AppLauncher; its name keeps
 * it out of the test suite). The hosts are the system properties start.sh sets (the stand-in
 * server); start.link is the optional deep link to start with. It boots TveApplication, starts the
 * launcher activity on a phone and follows the app to its first screen after the splash. Each
 * screen on the way (the splash first) is drawn into screen-N.png beside start.png, the last one
 * into start.png; their visible texts go to start.texts (and stdout).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val link = System.getProperty("start.link").orEmpty()
        // A device creates the manifest's content providers at process start; here the host does
        // (the cast library's stub initializer, which the live tab's player needs), as in PlaybackJobsTest.
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val png = File(System.getProperty("start.png", "target/start/first-screen.png"))
        // Each screen the app shows on the way (the splash, the screen it hands over to, ...): a PNG
        // beside start.png and its visible texts, taken as it comes up.
        val screens = mutableListOf<String>()
        var shown = 0
        val record = { screen: Activity ->
            val shot = AppStart.capture(screen, File(png.parentFile, "screen-${++shown}.png"))
            screens += "screen $shown: ${AppStart.screenName(screen)} (png: ${shot.absolutePath})"
            AppStart.visibleTexts(screen).forEach { screens += "  text: $it" }
        }
        val started = AppStart.follow(AppStart.launchIntent(link), onScreen = record).toMutableList()
        // start.tap: the text of a button to tap on the first screen (e.g. "Home" on the onboarding);
        // the screens it leads to are followed the same way.
        System.getProperty("start.tap").orEmpty().takeIf { it.isNotEmpty() }?.let { text ->
            val tapped = AppStart.tap(AppStart.screen(started), text)
            println("start: tap '$text' " + if (tapped) "done" else "(no such text shown)")
            val next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) started += AppStart.follow(next, onScreen = record)
        }
        val screen = AppStart.screen(started)
        AppStart.capture(screen, png)
        val report = buildList {
            add("activities: " + started.joinToString(" -> ") { it.get().javaClass.simpleName })
            addAll(screens)
            add("first screen: ${screen.javaClass.name}" + (AppStart.shownFragment(screen)?.let { " / " + it.javaClass.name } ?: ""))
            add("png: ${png.absolutePath}")
            AppStart.visibleTexts(screen).forEach { add("text: $it") }
        }
        File(System.getProperty("start.texts", "target/start/texts.txt")).apply { parentFile?.mkdirs() }
            .writeText(report.joinToString("\n", postfix = "\n"))
        report.forEach(::println)
    }
}
