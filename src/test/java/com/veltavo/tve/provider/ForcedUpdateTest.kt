package com.veltavo.tve.provider

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.google.gson.Gson
import com.veltavo.idsgo.R
import com.veltavo.luna.domain.models.AppConfig
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.StandIn.defaultConfig
import com.veltavo.tve.TveApplication
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.fragments.SplashFragment
import com.veltavo.tve.ui.components.factories.splash.SplashUpdateLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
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

    /** Without the app (one app start a class): an empty deep link in the config falls back to its CTA URL. */
    @Test
    @Config(application = Application::class)
    fun anEmptyDeepLinkFallsBackToTheStorePage() {
        val config = GetConfigUseCase(Gson()).apply {
            invoke(AppConfig(null, """{"versions": {"deepLink": "", "ctaAction": "${server.base}/web/update"}}""", null, null, null, null))
        }
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        SplashUpdateLauncher(config).launch(screen)
        assertEquals("${server.base}/web/update", shadowOf(screen).nextStartedActivity?.dataString)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("update") { defaultConfig().getJSONObject("versions").put("minimumVersion", "99.0.0") }
    }
}
