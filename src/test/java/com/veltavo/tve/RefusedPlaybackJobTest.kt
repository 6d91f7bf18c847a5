package com.veltavo.tve

import com.veltavo.idsgo.R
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
 * A refused playback: the server refuses the playback info of a video that is geo-blocked
 * here, and the player screen tells the viewer so (the player's error overlay) instead of playing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class RefusedPlaybackJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aGeoBlockedVideoShowsTheGeoBlockMessage() {
        val screen = PlaybackJobsTest.play("/video/desert-engines/desert-engines-s2e1", server).first

        assertTrue(server.log.readText().contains("videoPlaybackInfo -> 403"))
        val message = screen.getString(R.string.player_error_geo_blocking_message)
        assertTrue(AppStart.waitFor { message in AppStart.visibleTexts(screen) })
        assertFalse(screen.getString(R.string.player_network_error_title) in AppStart.visibleTexts(screen))
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("refused-playback")
    }
}
