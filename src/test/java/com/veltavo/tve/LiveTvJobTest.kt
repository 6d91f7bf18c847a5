package com.veltavo.tve

import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.tve.utils.DeepLinkRouter
import org.junit.After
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

/**
 * The live page: the live link (DeepLinks.open) opens the main tabs on the Live tab's index; the Live page
 * (live-now), opened as the app's router opens a page, shows the channel's schedule from the
 * server, whose listings are the catalogue's episodes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class LiveTvJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLivePageShowsTheChannelWithItsSchedule() {
        // the live page builds the player: the host creates the cast library's stub initializer, as in PlaybackJobsTest
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        DeepLinks.open("idsgo://live")
        DeepLinkRouter.navigateToPage(GlobalContext.get().get(), "live-now")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = DeepLinks.shown("live-now", AppStart.follow(next, quietMs = 4_000).map { it.get() }).last()
        val listings = listOf("Low Tide", "The Rusted Coupe", "Leftover Greens", "Fog Bell", "Salt Flats", "Midnight Bread")
        assertTrue(AppStart.waitFor {
            AppStart.visibleTexts(screen).any { it in listings }
        })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("live")
    }
}
