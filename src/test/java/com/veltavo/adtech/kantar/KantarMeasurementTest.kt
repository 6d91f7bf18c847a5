/*
 * Builds a coordinator that holds only the module createKantarModule makes from a UK site config
 * and a 1920x1080 screen. It sends that coordinator a fixed run of player events and collects each
 * AdEvent it outputs, in order. Every Rx scheduler is replaced by trampoline, so each event is
 * handled on the calling thread inside onNext, and reported is complete when play returns. The two
 * tests differ only in the user's ageRestriction flag. False is expected to give a Start, one
 * ChapterStarted and a final Stop; true gives no events at all.
 */
package com.veltavo.adtech.kantar

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.User
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.kantar.config.KantarConfig
import com.veltavo.adtech.kantar.domain.ChannelMap
import com.veltavo.adtech.kantar.module.AdEvent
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
 * Kantar measurement: registered as a coordinator module the way the app creates it, it starts a
 * tracker session for the stream and reports the content with its attributes when playback starts,
 * and it tracks nothing for a session the filter turns away.
 */
@RunWith(RobolectricTestRunner::class)
class KantarMeasurementTest {
    /**
     * A PublishSubject does not replay, so the coordinator must subscribe before the first event
     * is sent.
     */
    private val player = PublishSubject.create<PlayerEvent>()
    private val reported = mutableListOf<AdEvent>()

    @Before
    fun setUp() {
        // Set before any coordinator is built, so all of its scheduled work runs synchronously on
        // the test thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Reset so the scheduler overrides do not carry over into other tests.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun play(session: SessionMetadata) {
        val config = object : KantarConfig {
            // baseUrl is later expected back as the Start event's appName.
            override val apiKey = "1.0"
            // The test expects "site-uk" as Start's site and "vod-code" as the stream attribute of
            // this VOD stream.
            override val site = KantarConfig.Site(Market.UNITED_KINGDOM, "site-uk", "vod-code", "live-code")
            override val userAgent = "player"
            override val device: Platform = Platform.Android(DeviceCategory.MOBILE_PHONE)
            override val channelMap: ChannelMap? = null
            override val baseUrl = "app"
        }
        val screen = object : ScreenSizeSource {
            // These dimensions are expected on the Start event's listener.
            override fun getSize() = PlayerDimensions(1920, 1080)
        }
        // Only the Kantar module is registered; the two Observable.never() inputs emit nothing for
        // the whole test.
        val coordinator = CoordinatorFactory(
            CoordinatorConfig(Duration2(1000), Duration2(0), Duration2(5000)),
            listOf(createKantarModule(screen, RuntimeEnvironment.getApplication(), config, null, false)),
        ).createCoordinator(player, Observable.never(), Observable.never(), BehaviorSubject.createDefault(Duration2(0)))
        // ofType drops every output that is not an AdEvent.
        coordinator.outputEvents.ofType(AdEvent::class.java).subscribe { reported.add(it) }

        // Session start, stream request, metadata, play and completion are sent in this order.
        player.onNext(PlayerEvent.StreamingSessionStarted(session))
        player.onNext(PlayerEvent.StreamRequested(false, "video-1", null, ContentMetadata2.USER_INITIATED, StreamType2.VOD))
        player.onNext(
            PlayerEvent.LoadedMetadata(
                VideoMetadata(showAnalyticsId = "show-42", duration = Duration2(600_000)),
                null, PlaybackMode.GPS, ContentMetadata2.USER_INITIATED, StreamType2.VOD, null, null,
            )
        )
        player.onNext(PlayerEvent.Play(Instant2(0), Pdt(0)))
        // Completion at 1 s should end the tracker session, which shows as the last reported event
        // being a Stop.
        player.onNext(PlayerEvent.StreamComplete(Instant2(1000), Pdt(1000)))
    }

    @Test
    fun contentIsReportedWhenPlaybackStarts() {
        play(SessionMetadata(user = User(isSubscriber = false, ageRestriction = false, email = null, userId = null)))

        val start = reported.first() as AdEvent.Start
        assertEquals(listOf("site-uk", "app", Market.UNITED_KINGDOM), listOf(start.site, start.appName, start.market))
        val chapter = reported.filterIsInstance<AdEvent.ChapterStarted>().single()
        // ct is expected as "mobil" for the MOBILE_PHONE device category set in the config.
        assertEquals(mapOf("ct" to "mobil", "cq" to "show-42", "stream" to "vod-code"), chapter.attrs)
        assertTrue(reported.last() is AdEvent.Stop)
        assertEquals(listOf(1920, 1080), listOf(start.listener.width, start.listener.height))
    }

    @Test
    fun aSessionTheFilterTurnsAwayIsNotTracked() {
        play(SessionMetadata(user = User(isSubscriber = false, ageRestriction = true, email = null, userId = null)))

        // The list must be empty, so not even a tracker session Start is reported.
        assertEquals(emptyList<AdEvent>(), reported)
    }
}
