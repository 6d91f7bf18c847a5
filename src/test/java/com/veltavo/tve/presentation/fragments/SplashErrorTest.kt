package com.veltavo.tve.presentation.fragments

import com.veltavo.idsgo.R
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.TveApplication
import com.veltavo.tve.presentation.activities.SplashActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The splash's error state: a server error while the splash loads the config shows the splash's error message with Retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class SplashErrorTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aServerErrorOnTheConfigShowsTheErrorMessageWithRetry() {
        val started = AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)

        val screen = AppStart.screen(started)
        assertTrue(screen is SplashActivity && AppStart.shownFragment(screen) is SplashFragment)
        // Shown once the config request has failed (on a slow machine after the start has gone quiet).
        AppStart.waitFor { screen.getString(R.string.error_generic_message) in AppStart.visibleTexts(screen) }
        val texts = AppStart.visibleTexts(screen)
        assertTrue(texts.toString(), screen.getString(R.string.error_generic_message) in texts)
        assertTrue(texts.toString(), screen.getString(R.string.retry) in texts)
        assertTrue(File("target/stub-server-error.log").readText().contains(Regex("GET /cms/configs\\S* -> 500")))
    }

    companion object {
        // A catalogue without configs: the server answers the config request with 500.
        @ClassRule
        @JvmField
        val server = ListJobs.Server("error") { put("configs", JSONObject()) }
    }
}
