package com.veltavo.tve

import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.fragments.OnboardingFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The onboarding shows once per install (MainTabsTest has the first launch): on a later start the
 * launcher's splash, once the session and config are loaded, hands over to the main tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aLaterStartGoesFromTheSplashToTheMainTabs() {
        SplashScreenSharedPreferences(RuntimeEnvironment.getApplication()).setFirstLaunch(false)
        val shown = mutableListOf<String>()
        val started = AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000, pastSplash = true) { shown += AppStart.screenName(it) }

        assertTrue(started.first().get() is SplashActivity)
        assertTrue(shown.toString(), AppStart.screen(started) is LunaMainActivity)
        assertFalse(shown.toString(), shown.any { OnboardingFragment::class.java.simpleName in it })
    }

    companion object {
        /** Before the application is created, so TveApplication.onCreate already sees the hosts. */
        @ClassRule
        @JvmField
        val server = ListJobs.Server("appstart")
    }
}
