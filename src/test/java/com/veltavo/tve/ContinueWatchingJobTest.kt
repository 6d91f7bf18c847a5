package com.veltavo.tve

import com.veltavo.luna.LunaComponent
import com.veltavo.player.common.models.StreamMode
import com.veltavo.progress.ProgressReportUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Continue watching: the playhead of a playing video, reported to the server through the app's
 * progress use case (the one its progress plugin calls), brings the video into the Continue
 * Watching collection, which is loaded once per change.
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

        // The player's progress plugin reports the playhead of the playing video through the app's
        // use case (AdPlaybackJobTest sees the plugin send it during playback).
        koin.get<ProgressReportUseCase>().reportProgress(StreamMode.Vod, true, "1011", 5_000).blockingAwait()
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
