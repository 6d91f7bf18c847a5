package com.veltavo.tve

import com.veltavo.luna.LunaComponent
import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.progress.ProgressReportingPluginFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Continue watching: the app's progress plugin (ProgressReportingPluginFactory, as the app's
 * player plugins give it the player's events) reports the playhead of a playing video to the
 * server, and the Continue Watching collection then holds the video.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class ContinueWatchingJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun progressReportedWhilePlayingComesBackAsContinueWatching() {
        ListJobs.start()
        val koin = GlobalContext.get()
        val continueWatching = {
            koin.get<LunaComponent>().presentationProvider.getCollection("home-continue-watching")
                .blockingFirst().items.map { it.title }
        }
        assertEquals(emptyList<String>(), continueWatching())

        // The player's events for a video it loads, resolves and plays.
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        koin.get<ProgressReportingPluginFactory>().createPlugin(events, events)
        events.publish(PlayerEvent.ContentLoadRequestedEvent(ContentMetadata("1011", "Low Tide", "Harbor Lights", "5002"), autoPlay = true))
        events.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("1011", emptyList())))
        val playhead = PlaybackProgressEvent(PlayheadData(streamPlayheadMs = 5_000, contentPlayheadMs = 5_000, pdtData = 0))

        // The viewer plays (the player's PlaybackEndedEvent is its "playing" state) while the
        // playhead moves; the plugin's reporter subscribes and ticks on its own threads, takes the
        // next playhead and reports it.
        assertTrue(AppStart.waitFor {
            events.publish(PlayerEvent.PlaybackEndedEvent())
            events.publish(playhead)
            "POST /playback/report/video/1011" in server.log.readText()
        })
        assertEquals(listOf("Low Tide"), continueWatching())
        // The collection was loaded once before the change and once after it.
        assertEquals(2, server.log.readLines().count { "GET /cms/collections/home-continue-watching" in it })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("continue-watching")
    }
}
