package com.veltavo.tve

import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.fragments.SplashFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app starts as the launcher starts it, against the stand-in server: TveApplication with its
 * Koin modules, the phone splash, and the first screen the splash hands over to once the session
 * and config are loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLauncherSplashHandsOverToTheFirstScreen() {
        val started = AppStart.follow(AppStart.launchIntent(null), quietMs = 8_000)

        val screen = AppStart.screen(started)
        assertTrue(started.first().get() is SplashActivity)
        // The splash hands over by starting another activity, or by navigating (inside the splash
        // activity) from its SplashFragment to another screen such as the first-launch onboarding.
        println("start: first screen " + AppStart.screenName(screen))
        assertFalse(screen is SplashActivity && AppStart.shownFragment(screen) is SplashFragment)
        assertTrue(AppStart.visibleTexts(screen).isNotEmpty())
    }

    companion object {
        /** Before the application is created, so TveApplication.onCreate already sees the hosts. */
        @ClassRule
        @JvmField
        val server = ListJobs.Server("appstart")
    }
}
