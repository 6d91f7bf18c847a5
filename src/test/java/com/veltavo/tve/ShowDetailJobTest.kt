package com.veltavo.tve

import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.player.common.events.PlayerEvent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The show page: a show's card on the Shows tab opens the show's page with its seasons and the
 * episodes of the first; another season shows its own. An episode row and the page's Watch Now
 * (the show's next episode) play on the player screen (see PlaybackJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlaybackJobsTest.DrmModule::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowDetailJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aShowCardOpensTheShowPageWhoseEpisodeRowsAndWatchNowPlay() {
        PlaybackJobsTest.start()
        val main = PlaybackJobsTest.main
        AccountJobs.openTab(main, "Shows")
        assertTrue(AppStart.waitFor { AccountJobs.tapRow(main, "Harbor Lights") })
        assertTrue(AppStart.waitFor { AppStart.visibleTexts(main).contains("Low Tide") })
        // the hero names the episode its Watch Now plays
        assertTrue(AppStart.visibleTexts(main).containsAll(listOf("Season 1", "Season 2", "S1 E1: Low Tide", "Watch Now")))
        AppStart.capture(main, File("target/show-page.png"))
        playsLowTide("Low Tide") // its row
        playsLowTide("Watch Now") // the show's next episode
        // choosing another season shows its episodes
        assertTrue(AccountJobs.tapRow(main, "Season 2"))
        assertTrue(AppStart.waitFor { AppStart.visibleTexts(main).contains("Spring Tide") })
    }

    /** Taps [text] on the show page: the player screen plays Low Tide (video 1011) from the stand-in media host. */
    private fun playsLowTide(text: String) {
        val from = server.log.readText().length
        val (screen, events) = PlaybackJobsTest.runPlayer(PlaybackJobsTest.tapCard(text), server)
        AppStart.capture(screen, File("target/show-page-${text.replace(' ', '-')}.png"))
        assertTrue(screen is PlayerModalActivity && PlaybackJobsTest.decoded.get() && events.none { it is PlayerEvent.ErrorEvent })
        assertTrue("/media/vod/1011/seg-" in server.log.readText().substring(from))
        // its time bar counts the content: the stand-in's 8 s stream less its 2 s pre-roll
        assertTrue(AppStart.waitFor { "00:06" in AppStart.visibleTexts(screen) })
        PlaybackJobsTest.players.last().pause().stop().destroy()
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("show")
    }
}
