/*
 * Builds a coordinator with the Comscore module factory, feeds it a signed-in viewer's session and
 * a ten-minute VOD with one chapter, and records every PlaybackEvent the module emits. The tests
 * push play, pause, end and exit events and compare the toString of each recorded event in order.
 * The first test also checks the built content labels and the process-wide Analytics state. All Rx
 * schedulers, the Android main thread included, are trampolines, so each event is recorded before
 * onNext returns.
 */
package com.veltavo.adtech.comscore

import com.comscore.Analytics
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.comscore.adapter.buildContentMetadata
import com.veltavo.adtech.comscore.bootstrap.createModuleFactory
import com.veltavo.adtech.comscore.module.PlaybackEvent
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.User
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.services.ScreenSizeSource
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Comscore measurement: the module the SDK registers in the coordinator (createModuleFactory) turns
 * the playback of a signed-in viewer into Comscore calls: start, a playback session with the
 * content metadata, play/pause/resume positions and the end, which its adapter makes on the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class ComscoreMeasurementTest {
    /**
     * A PublishSubject delivers only to current subscribers, so events are pushed only after
     * createCoordinator has subscribed.
     */
    private val player = PublishSubject.create<PlayerEvent>()

    @Before
    fun setUp() {
        // Both the io and the computation schedulers run inline, so no virtual clock is needed and
        // each call appears at once.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        // The init handler covers the main-thread scheduler when it is first created, and the
        // second handler covers later lookups; both are set so that module work posted to the main
        // thread also runs inline.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Puts the default schedulers back so that the trampolines do not leak into other tests.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Starts a signed-in viewer's session and loads a ten-minute VOD content; returns the Comscore calls made. */
    private fun loadContent(): MutableList<PlaybackEvent> {
        // clientNumber 7 and publisherName come back as the "7" label and the publisherName value,
        // and publisherId comes back in the Analytics publisher configuration checked by the first
        // test.
        val config = ComscoreMetadata(
            appVersion = "1.10.0", clientNumber = 7, country = Country.SWEDEN, enableValidationMode = false,
            deviceType = Platform.Android(DeviceCategory.MOBILE_PHONE), playerName = "player", projectId = null,
            publisherId = "pub-1", publisherName = "Publisher", site = "site", subSite = null, vSite = null,
            stationCodeMap = null, stationConfig = null,
        )
        // A fixed 1920 x 1080 player size, so the module gets the same screen size on every run.
        val screen = object : ScreenSizeSource {
            override fun getSize() = PlayerDimensions(1920, 1080)
        }
        // Timed metadata and the third input never emit here, so every recorded call comes from
        // the player events.
        val coordinator = CoordinatorFactory(
            CoordinatorConfig(Duration2(1000), Duration2(0), Duration2(5000)),
            listOf(createModuleFactory(config, RuntimeEnvironment.getApplication(), screen)),
        ).createCoordinator(player, Observable.never(), Observable.never(), BehaviorSubject.createDefault(Duration2(0)))
        // The list is returned while still subscribed, so events pushed later by the tests keep
        // being appended to it.
        val calls = mutableListOf<PlaybackEvent>()
        coordinator.outputEvents.ofType(PlaybackEvent::class.java).subscribe { calls.add(it) }

        // A viewer with a userId is what makes this a signed-in session.
        val viewer = User(isSubscriber = false, ageRestriction = false, email = null, userId = "user-1")
        player.onNext(PlayerEvent.StreamingSessionStarted(SessionMetadata(user = viewer)))
        player.onNext(PlayerEvent.StreamRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        // 600 000 ms is the ten minutes that matches both the video duration and the single
        // chapter's duration.
        val end = Instant2(600_000)
        val chapter = Chapter2(Instant2(0), Duration2(600_000))
        // The timeline is one chapter from 0 to 600 s with no ad breaks. analyticsID "media-9" is
        // the value expected as mms_tid in the content labels.
        player.onNext(
            PlayerEvent.LoadedMetadata(
                VideoMetadata(videoId = "Title", analyticsID = "media-9", duration = Duration2(600_000)),
                PlaybackResponse(
                    forecastTimeline = listOf(
                        TimelineEntry.BoundaryEvent(TimelineEntry.BoundaryEvent.Boundary.START, 0, chapter, Instant2(0), Instant2(0), Instant2(0)),
                        TimelineEntry.BoundaryEvent(TimelineEntry.BoundaryEvent.Boundary.COMPLETE, 0, chapter, end, end, end),
                    ),
                    sessionId = "session-1", interstitialURL = null, videoView = null, pingUrlTemplate = null,
                    adBreaks = emptyList(), chapters = listOf(chapter),
                ),
                PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.VOD, null, null,
            )
        )
        return calls
    }

    @Test
    fun playbackOfASignedInViewerIsMeasured() {
        val calls = loadContent()
        player.onNext(PlayerEvent.Play(Instant2(0), Pdt(0)))
        // The pause at 5 s followed by play from 5 s shows up as notifyPause, then
        // startFromPosition(5.0s), then notifyPlay: the position is given in seconds before
        // playback resumes.
        player.onNext(PlayerEvent.Pause(Instant2(5000), Pdt(5000)))
        player.onNext(PlayerEvent.Play(Instant2(5000), Pdt(5000)))
        // The stream completing gives notifyEnd, and the exit after it gives the end of the
        // session.
        player.onNext(PlayerEvent.StreamComplete(Instant2(9000), Pdt(9000)))
        player.onNext(PlayerEvent.Exit(Instant2(9000), Pdt(9000)))

        assertEquals(
            listOf(
                "Start Analytics", "createPlaybackSession()", "setMetadata(content)", "notifyPlay()", "notifyPause()",
                "startFromPosition(5.0s)", "notifyPlay()", "notifyEnd()", "End Playback Session",
            ),
            calls.map { it.toString() },
        )
        // calls[1] is the second recorded event, createPlaybackSession; if the order changes, the
        // cast fails here.
        val content = (calls[1] as PlaybackEvent.CreateSession).contentMetadata.buildContentMetadata().values
        // An unchecked cast; customLabels is read as a map keyed by label name.
        val labels = content["customLabels"] as Map<*, *>
        assertEquals(listOf("media-9", "7", "no"), listOf(labels["mms_tid"], labels["mms_clnr"], labels["mms_auto"]))
        assertEquals("Publisher", content["publisherName"])
        // Analytics is process-wide static state, so this checks what the module did to the SDK
        // itself, not only the events it emitted.
        assertTrue(Analytics.isStarted())
        assertEquals(listOf("pub-1"), Analytics.getConfiguration().publisherConfigurations.map { it.publisherId })
    }

    @Test
    fun playingAgainAfterTheEndIsMeasuredAgain() {
        // Starts from the same loaded content; Start Analytics and createPlaybackSession are then
        // expected only once, even though playback starts twice.
        val calls = loadContent()
        player.onNext(PlayerEvent.Play(Instant2(0), Pdt(0)))
        player.onNext(PlayerEvent.StreamComplete(Instant2(9000), Pdt(9000)))
        // The viewer plays the same content again after it ended.
        player.onNext(PlayerEvent.Play(Instant2(1000), Pdt(1000)))
        // After the replay, setMetadata is sent again, startFromPosition(1.0s) comes before
        // notifyPlay, and the exit produces a second notifyEnd before the session ends.
        player.onNext(PlayerEvent.Exit(Instant2(2000), Pdt(2000)))

        assertEquals(
            listOf(
                "Start Analytics", "createPlaybackSession()", "setMetadata(content)", "notifyPlay()", "notifyEnd()",
                "setMetadata(content)", "startFromPosition(1.0s)", "notifyPlay()", "notifyEnd()", "End Playback Session",
            ),
            calls.map { it.toString() },
        )
    }
}
