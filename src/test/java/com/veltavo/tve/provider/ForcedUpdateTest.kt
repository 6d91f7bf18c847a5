package com.veltavo.tve.provider

import android.content.Intent
import com.veltavo.idsgo.R
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.StandIn.defaultConfig
import com.veltavo.tve.TveApplication
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.fragments.SplashFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The forced update: a config whose minimum version is newer than the app's 3.58.0 stops the splash on the update screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class ForcedUpdateTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aNewerMinimumVersionShowsTheUpdateScreenWhoseButtonOpensTheStorePage() {
        val started = AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)

        val screen = AppStart.screen(started)
        assertTrue(screen is SplashActivity && AppStart.shownFragment(screen) is SplashFragment)
        // Shown once the config is in (on a slow machine after the start has gone quiet).
        AppStart.waitFor { screen.getString(R.string.splash_update_message) in AppStart.visibleTexts(screen) }
        val texts = AppStart.visibleTexts(screen)
        assertTrue(texts.toString(), screen.getString(R.string.splash_update_message) in texts)
        assertTrue(AppStart.tap(screen, "Update"))
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("${server.base}/web/update", opened.dataString)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("update") { defaultConfig().getJSONObject("versions").put("minimumVersion", "99.0.0") }
    }
}
