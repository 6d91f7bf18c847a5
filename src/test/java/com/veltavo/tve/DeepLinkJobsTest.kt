package com.veltavo.tve

import android.app.Activity
import com.veltavo.luna.mobile.presentation.LunaMainPortraitActivity
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.deeplink.DeepLinkPageType
import com.veltavo.tve.deeplink.DeeplinkPageData
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.deeplink.DeeplinkViewModel
import com.veltavo.tve.presentation.activities.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * Deep links (idsgo://...) as the system hands them to the app, against the stand-in server: the
 * app's LaunchActivity keeps the link, the splash routes it once the session is ready (a returning
 * user, who has seen the onboarding), and the screen it leads to shows the server's content. One
 * app start a test class (the app loads its event-tracker modules once a process).
 */
object DeepLinks {
    /**
     * Follows [link] from the app's entry for links; returns the live activities it left (the
     * screen it opened among them) and prints their texts.
     */
    fun open(link: String): List<Activity> {
        SplashScreenSharedPreferences(RuntimeEnvironment.getApplication()).setFirstLaunch(false)
        val started = AppStart.follow(AppStart.launchIntent(link), quietMs = 4_000, pastSplash = true)
        assertTrue(started.first().get() is LaunchActivity)
        return shown(link, started.map { it.get() })
    }

    fun shown(what: String, started: List<Activity>): List<Activity> = started.filter { !it.isFinishing }.onEach {
        println("deeplink: $what -> " + AppStart.screenName(it) + " texts=" + AppStart.visibleTexts(it))
        AppStart.capture(it, File(System.getProperty("java.io.tmpdir"), "deeplinks/" + what.replace(Regex("\\W+"), "_") + "-" + it.javaClass.simpleName + ".png"))
    }
}

/**
 * Deep links: the app's router parses links with its parsers in list order, and its deep-link view model
 * routes them: exact paths to tabs and screens, a show by its lookup on the server to the show
 * page, an unknown show to the home page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class DeepLinkJobsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun linksAreParsedAndRoutedByTheAppsOwnRouter() {
        // The home link, from the system to the app's main screen.
        assertTrue(DeepLinks.open("idsgo://home").single() is LunaMainPortraitActivity)
        val koin = GlobalContext.get()
        val router = koin.get<DeeplinkRouter>()
        fun parse(link: String) = router.parseIntent(AppStart.launchIntent(link))
        assertEquals("live", parse("idsgo://live")?.name)
        assertEquals("show", parse("idsgo://show/harbor-lights")?.name)
        assertEquals("shows", parse("idsgo://shows/100")?.name)
        assertEquals("video", parse("idsgo://video/1011")?.name)
        assertEquals("my-list", parse("idsgo://my-list")?.name)
        assertNull(parse("idsgo://nothing-here"))

        val viewModel = koin.get<DeeplinkViewModel>()
        val pages = mutableListOf<DeeplinkPageData>()
        viewModel.getDeeplinkPage().observeForever { pages += it }
        fun route(link: String): DeeplinkPageData {
            val before = pages.size
            viewModel.routeDeepLink(parse(link))
            AppStart.waitFor { pages.size > before }
            return pages.last()
        }
        assertEquals(DeepLinkPageType.LIVE.value, route("idsgo://live").deeplinkPage)
        assertEquals(DeepLinkPageType.MYLIST.value, route("idsgo://my-list").deeplinkPage)
        route("idsgo://show/harbor-lights").let {
            assertEquals(DeepLinkPageType.SHOW_DETAIL_PAGE.value, it.deeplinkPage)
            assertTrue(it.value.endsWith("/show/100")) // the show page's route, by the show's id
        }
        assertEquals(DeepLinkPageType.HOME_PAGE.value, route("idsgo://show/no-such-show").deeplinkPage)
        // A playlist whose alias holds another keyword ("shows") is still a playlist.
        assertEquals(DeepLinkPageType.PLAYLIST_PAGE.value, route("idsgo://playlist/app-shows-page-link").deeplinkPage)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("deeplinks")
    }
}
