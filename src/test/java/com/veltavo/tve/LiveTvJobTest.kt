package com.veltavo.tve

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.mobile.R
import com.veltavo.player.cast.CastStubInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * The live page: the bottom bar's third tab, Live (the server's firetv-home-link), shows the
 * channel's schedule from the server, whose listings are the catalogue's episodes, and its player
 * plays the channel for a viewer signed in with a provider whose package holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the Live tab's PNG (target/live-tab.png) shows its texts
class LiveTvJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLivePageShowsTheScheduleAndPlaysTheChannel() {
        // the live page builds the player: the host creates the cast library's stub initializer,
        // and the device is on Wi-Fi (the app's player doesn't stream over a mobile network), as in PlaybackJobsTest
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val screen = ListJobs.openMainTabs()
        // The viewer has signed in with River Cable (the token its page hands the app, as in SignInJobTest).
        val signedIn = AccountJobs.fetch(server.base + "/gauth/signin?provider=prov-river", "username=viewer&password=secret")
        GlobalContext.get().get<LunaComponent>().featureFlags.setToken(Regex("completedWithSuccess\\(\"([^\"]+)\"\\)").find(signedIn)!!.groupValues[1])
        // The third tab of the bottom bar, tapped.
        val bar = screen.findViewById<BottomNavigationView>(R.id.luna_nav_bar)
        assertEquals("Live", bar.menu.getItem(2).title.toString())
        (bar.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val listings = listOf("Low Tide", "The Rusted Coupe", "Leftover Greens", "Fog Bell", "Salt Flats", "Midnight Bread")
        assertTrue(AppStart.waitFor { // the live page's listings, not the home page's New Episodes
            AppStart.visibleTexts(screen).let { texts -> texts.any { it in listings } && "New Episodes" !in texts }
        })
        // The page's player gets the channel's playback info and fetches its live stream, and the
        // page stays (the sign-in state it was loaded with doesn't send it to the channel's page).
        assertTrue(AppStart.waitFor {
            server.log.readText().let { "channelPlaybackInfo -> 200" in it && "GET /media/live/900/manifest.mpd -> 200" in it }
        })
        assertFalse(AppStart.waitFor(3_000) { "GET /cms/routes/channel/" in server.log.readText() })
        AppStart.capture(screen, File("target/live-tab.png"))
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("live")
    }
}
