package com.veltavo.tve

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.mobile.R
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import io.reactivex.subjects.Subject
import java.time.Duration

/**
 * The onboarding's Home opens the main tabbed UI (SplashActivity.launchHomePage ->
 * LunaComponent.launchApp -> LunaMainPortraitActivity on a phone): the bottom nav with the
 * navigation links from the stand-in server, then the local Search and Account, and the home
 * page with its rails from the server's catalogue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class MainTabsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun homeOnTheOnboardingOpensTheTabsWithTheHomePageRails() {
        val started = AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000).toMutableList()
        assertTrue(AppStart.waitFor { AppStart.tap(AppStart.screen(started), "Home") })
        started += AppStart.follow(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, quietMs = 3_000)

        val main = AppStart.screen(started)
        assertTrue(main is LunaMainActivity)
        // app-home-link, app-shows-page-link and firetv-home-link as the server serves them
        val menu = main.findViewById<BottomNavigationView>(R.id.luna_nav_bar).menu
        assertEquals(
            listOf("Home", "Shows", "Live", "Search", "Account"),
            (0 until menu.size()).map { menu.getItem(it).title.toString() },
        )
        // The home page's rails (collections home-live and home-new-episodes of the catalogue).
        val rails = listOf("On Now", "New Episodes")
        val end = System.currentTimeMillis() + 30_000
        while (!AppStart.visibleTexts(main).containsAll(rails) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.visibleTexts(main).containsAll(rails))

        // the nav bar links change while the tabs are up: the bar follows the new list, and once the
        // tabs close nothing is left following tab switches
        val store = KoinManager.getKoin().get<ItemsStore>()
        store.setRemoteItems(store.getAllItems().filterIsInstance<RemoteNavBarItem>().take(2))
        assertTrue(AppStart.waitFor { menu.size() == 4 })
        started.first { it.get() == main }.pause().stop().destroy()
        val tabSwitches = KoinManager.getKoin().get<NavigationFeature>().navigationEvents() as Subject<*>
        assertFalse(tabSwitches.hasObservers())
    }

    companion object {
        /** Before the application is created, so TveApplication.onCreate already sees the hosts. */
        @ClassRule
        @JvmField
        val server = ListJobs.Server("maintabs")
    }
}
