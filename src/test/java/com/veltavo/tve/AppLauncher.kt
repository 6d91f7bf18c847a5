package com.veltavo.tve

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's runner (tools/start.sh runs it alone with -Dtest=AppLauncher; its name keeps
 * it out of the test suite). The hosts are the system properties start.sh sets (the stand-in
 * server); start.link is the optional deep link to start with. It boots TveApplication, starts the
 * launcher activity on a phone, follows the app to its first screen, draws that screen into
 * start.png and writes the visible texts to start.texts (and stdout).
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
        val started = AppStart.follow(AppStart.launchIntent(link)).toMutableList()
        // start.tap: the text of a button to tap on the first screen (e.g. "Home" on the onboarding);
        // the screens it leads to are followed the same way.
        System.getProperty("start.tap").orEmpty().takeIf { it.isNotEmpty() }?.let { text ->
            val tapped = AppStart.tap(AppStart.screen(started), text)
            println("start: tap '$text' " + if (tapped) "done" else "(no such text shown)")
            val next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) started += AppStart.follow(next)
        }
        val screen = AppStart.screen(started)
        val png = AppStart.capture(screen, File(System.getProperty("start.png", "target/start/first-screen.png")))
        val report = buildList {
            add("activities: " + started.joinToString(" -> ") { it.get().javaClass.simpleName })
            add("first screen: ${screen.javaClass.name}" + (AppStart.shownFragment(screen)?.let { " / " + it.javaClass.name } ?: ""))
            add("png: ${png.absolutePath}")
            AppStart.visibleTexts(screen).forEach { add("text: $it") }
        }
        File(System.getProperty("start.texts", "target/start/texts.txt")).apply { parentFile?.mkdirs() }
            .writeText(report.joinToString("\n", postfix = "\n"))
        report.forEach(::println)
    }
}
