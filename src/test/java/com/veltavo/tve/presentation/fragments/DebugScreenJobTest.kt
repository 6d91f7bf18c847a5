/*
 * Starts the app past the splash on its home deep link, switches the bottom navigation to its last
 * tab and takes the shown AccountFragment. A Reload event is then pushed into the fragment's view
 * model, and the test checks that the resulting start intent names DebugActivity. That activity is
 * built from the same intent and must show DebugFragment. Each tab switch and activity build is
 * followed by idling the main looper, so pending fragment work has run before the checks.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.luna.mobile.R
import com.veltavo.luna.presentation.debug.DebugActivity
import com.veltavo.luna.presentation.debug.DebugFragment
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.TveApplication
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.domain.model.NavigationEvent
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

/**
 * Debug screen: on the main screen's Account tab, the account menu's reload event opens the
 * debug activity, which shows luna's debug screen. No menu item of the app sends that event; the
 * test sends it to the account screen's view model as the menu would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class DebugScreenJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAccountMenusReloadEventOpensTheDebugScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The first-launch flag is cleared before the start, as in the other tests that follow a
        // deep link past the splash.
        SplashScreenSharedPreferences(app).setFirstLaunch(false)
        val main = AppStart.screen(AppStart.follow(AppStart.launchIntent("idsgo://home"), quietMs = 3_000, pastSplash = true))
        val nav = main.findViewById<BottomNavigationView>(R.id.luna_nav_bar)
        // Takes the item at index size() - 1, for example index 4 of five items; the cast below
        // fails if that tab does not show AccountFragment.
        nav.selectedItemId = nav.menu.getItem(nav.menu.size() - 1).itemId
        // Runs the tab change's pending fragment work so that shownFragment sees the new tab.
        shadowOf(Looper.getMainLooper()).idle()
        val account = AppStart.shownFragment(main) as AccountFragment

        // navigationEvent is exposed as LiveData, so it is cast to MutableLiveData to set a value;
        // setting it on the main thread delivers it at once to an active observer.
        @Suppress("UNCHECKED_CAST")
        (account.viewModel.navigationEvent as MutableLiveData<NavigationEvent>).value = NavigationEvent.Reload()
        // Robolectric only records started intents, so this one is taken from the queue and the
        // activity is built from it below.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DebugActivity::class.java.name, next.component?.className)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Prints the screen name and visible texts to the test output to help diagnose failures;
        // it asserts nothing.
        println("debug: " + AppStart.screenName(debug) + " texts=" + AppStart.visibleTexts(debug))
        assertTrue(AppStart.shownFragment(debug) is DebugFragment)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("debug")
    }
}
