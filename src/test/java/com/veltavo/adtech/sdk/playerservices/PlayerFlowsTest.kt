package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.*
import com.veltavo.player.common.events.timelinemanager.TimelineManagerTimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player-event flows the SDK's plugins build on: each content load request resolves to the loaded stream or to
 * the error that ended it, and a playback session ends by the next request or the player's destruction.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerFlowsTest {

    private class Events : PlayerEvents {
        val all = PublishSubject.create<PlaybackEvent>()
        val state = PublishSubject.create<PlayerEvent>()
        val lifecycle = PublishSubject.create<LifecycleEvent>()
        val timelines = PublishSubject.create<TimelineUpdatedEvent>()
        val ranges = PublishSubject.create<ActiveRangeChangeEvent>()

        fun send(event: PlayerEvent) {
            all.onNext(event)
            state.onNext(event)
        }

        override val allEventsObservable: Observable<PlaybackEvent> = all
        override val playbackStateEventsObservable: Observable<PlayerEvent> = state
        override val playbackProgressObservable: Observable<PlaybackProgressEvent> = Observable.never()
        override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> = timelines
        override val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent> = Observable.never()
        override val scrubActionEventObservable: Observable<ScrubActionEvent> = Observable.never()
        override val lifecycleEventObservable: Observable<LifecycleEvent> = lifecycle
        override val uiEventObservable: Observable<UiEvent> = Observable.never()
        override val networkRequestEventObservable: Observable<LoadEvent> = Observable.never()
        override val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent> = Observable.never()
        override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> = Observable.never()
        override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> = Observable.never()
        override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2> = Observable.never()
        override val castSessionStateEventObservable: Observable<CastSessionStateEvent> = Observable.never()
        override val audioStateChangedObservable: Observable<AudioStateEvent> = Observable.never()
        override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> = Observable.never()
        override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> = Observable.never()
        override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> = Observable.never()
        override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> = Observable.never()
        override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> = Observable.never()
        override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> = ranges
        override val videoRendererEventObservable: Observable<VideoEvent> = Observable.never()
        override val audioRendererEventObservable: Observable<AudioRendererEvent> = Observable.never()
        override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> = Observable.never()
        override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> = Observable.never()
        override val mediaSessionEventObservable: Observable<PlaybackEvent> = Observable.never()
        override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> = Observable.never()
    }

    private val stream = StreamInfo("http://localhost/a.m3u8", StreamMode.Vod, MediaRepresentationType.HLS)
    private fun request(id: String) = PlayerEvent.ContentLoadRequestedEvent(ContentMetadata(id = id, title = id, subtitle = "", collectionId = ""), autoPlay = true)

    @Test
    fun `a load request resolves to its loaded stream, or to the unhandled error that ended it`() = runBlocking {
        val events = Events()
        val results = mutableListOf<ResolutionState>()
        val job = launch(Dispatchers.Unconfined) {
            events.transformPlayerFlow<ResolutionState>(Schedulers.trampoline()) { collector, _, resolution, _ ->
                collector.emit(resolution.await())
            }.collect { results += it }
        }
        val resolved = PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("a", listOf(stream)))
        events.send(request("a"))
        delay(100)
        events.send(resolved)
        delay(100)
        events.send(PlayerEvent.StreamLoadedEvent(stream))
        delay(100)
        val error = PlayerEvent.ErrorEvent(errorCode = 7, exception = IllegalStateException("no stream"))
        events.send(request("b"))
        delay(100)
        events.send(PlayerEvent.ErrorEvent(errorCode = 8, exception = IllegalStateException("handled"), isHandled = true))
        events.send(error)
        delay(100)
        job.cancel()

        val success = results[0] as ResolutionState.ResolutionSuccess
        assertSame(resolved, success.resolutionEndEvent)
        assertSame(stream, success.stream)
        assertSame(error, (results[1] as ResolutionState.ResolutionError).error)
        assertEquals(2, results.size)
    }

    @Test
    fun `a playback session ends switched by the next request and exited when the player is destroyed`() = runBlocking {
        val events = Events()
        val ends = mutableListOf<PlaybackEndState>()
        val job = launch(Dispatchers.Unconfined) {
            playbackSessionFlow<PlaybackEndState>(events, Schedulers.trampoline()) { collector, _, _, end, _ ->
                collector.emit(end.await())
            }.collect { ends += it }
        }
        events.send(request("a"))
        delay(100)
        events.send(request("b"))
        delay(100)
        events.lifecycle.onNext(LifecycleEvent.OnDestroy(LifecycleEventParam(false, false, false)))
        delay(100)
        job.cancel()

        assertEquals(PlaybackEndState.SwitchedToNextStream, ends.first())
        assertTrue(ends.last() is PlaybackEndState.Exited)
        assertEquals(2, ends.size)
    }
}
