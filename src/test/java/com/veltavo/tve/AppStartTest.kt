package com.veltavo.tve

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.veltavo.tve.presentation.activities.SplashPortraitActivity
import com.veltavo.tve.presentation.fragments.SplashFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The app starts as the launcher starts it: TveApplication.onCreate with its Koin modules, then
 * the phone splash, whose nav host shows the splash screen first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class)
class AppStartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLauncherActivityShowsTheSplashScreen() {
        System.setProperty("idsgo.backend.url", "http://127.0.0.1:9/")
        val activity: FragmentActivity = Robolectric.buildActivity(SplashPortraitActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val navHost = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is SplashFragment)
    }
}
