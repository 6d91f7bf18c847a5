package com.veltavo.tve

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veltavo.luna.LunaComponent
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.tve.utils.DeepLinkRouter
import org.junit.After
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The live page: the live link (DeepLinks.open) opens the main tabs on the Live tab's index; the Live page
 * (live-now), opened as the app's router opens a page, shows the channel's schedule from the
 * server, whose listings are the catalogue's episodes, and its player plays the channel for a
 * viewer signed in with a provider whose package holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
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
        DeepLinks.open("idsgo://live")
        // The viewer has signed in with River Cable (the token its page hands the app, as in SignInJobTest).
        val signedIn = AccountJobs.fetch(server.base + "/gauth/signin?provider=prov-river", "username=viewer&password=secret")
        GlobalContext.get().get<LunaComponent>().featureFlags.setToken(Regex("completedWithSuccess\\(\"([^\"]+)\"\\)").find(signedIn)!!.groupValues[1])
        DeepLinkRouter.navigateToPage(GlobalContext.get().get(), "live-now")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = DeepLinks.shown("live-now", AppStart.follow(next, quietMs = 4_000).map { it.get() }).last()
        val listings = listOf("Low Tide", "The Rusted Coupe", "Leftover Greens", "Fog Bell", "Salt Flats", "Midnight Bread")
        assertTrue(AppStart.waitFor {
            AppStart.visibleTexts(screen).any { it in listings }
        })
        // The page's player gets the channel's playback info and fetches its live stream, and the
        // page stays (the sign-in state it was loaded with doesn't send it to the channel's page).
        assertTrue(AppStart.waitFor {
            server.log.readText().let { "channelPlaybackInfo -> 200" in it && "GET /media/live/900/manifest.mpd -> 200" in it }
        })
        assertFalse(AppStart.waitFor(3_000) { "GET /cms/routes/channel/" in server.log.readText() })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("live")
    }
}
