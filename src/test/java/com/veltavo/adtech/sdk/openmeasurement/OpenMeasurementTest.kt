/*
 * Drives the SDK's Open Measurement plugin through one scripted preroll and checks the event log
 * of the last OM ad session. A reflective PlayerEvents proxy hands out three PublishSubjects, so
 * the test pushes state, range and progress events itself; every other observable never emits. The
 * SDK is built from an in-code config whose other measurement plugins are null. The plugin factory
 * is taken while the io scheduler runs in place, and a plugin is created from it. Events are then
 * pushed in playback order, and the main looper is idled before the assertion. The class-rule
 * server serves the stream and the verification script.
 */
package com.veltavo.adtech.sdk.openmeasurement

import android.os.Looper
import com.iab.omid.library.discovery2.adsession.AdSession
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionState2
import com.veltavo.adtech.sdk.defaultsdk.createSdk
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.tve.ListJobs
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Open Measurement: the plugin the SDK attaches to the player opens an OM ad session when a
 * linear ad of a resolved playback starts, and reports the ad's start and quartiles as the
 * playhead goes through it, and its pauses, resumes and buffering, then completes and finishes the
 * session when the ad ends.
 */
@RunWith(RobolectricTestRunner::class)
class OpenMeasurementTest {
    /**
     * Playback state events: the resolution that starts a playback, and the player-state events
     * the plugin reports while the ad runs.
     */
    private val state = PublishSubject.create<PlayerEvent>()
    /**
     * Range changes: entering the linear ad opens the session, and entering the following chapter
     * closes it.
     */
    private val ranges = PublishSubject.create<ActiveRangeChangeEvent>()
    /**
     * Playhead positions in milliseconds, from which the plugin reports the ad's quartiles.
     */
    private val progress = PublishSubject.create<PlaybackProgressEvent>()
    /**
     * Keys are PlayerEvents method names, matched by name alone, so a method missing from this map
     * silently gets an observable that never emits.
     */
    private val subjects = mapOf(
        "getPlaybackStateEventsObservable" to state,
        "getActiveRangeChangeObservable" to ranges,
        "getPlaybackProgressObservable" to progress,
    )
    /**
     * Every PlayerEvents call returns its named subject or Observable.never(), whatever its
     * arguments.
     */
    private val playerEvents = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerEvents::class.java)) { _, method, _ ->
        subjects[method.name] ?: Observable.never<Any>()
    } as PlayerEvents

    /**
     * Only the fields the SDK reads at creation are set; the OM config has verbose logging on.
     */
    private val appConfig = object : AdSdkConfig {
        override val appId = "app-id"
        override val appName = "App"
        override val versionName = "3.58.0"
        override val flavorNetwork = "network"
        override val region = Region.SE
        override val platform: Platform = Platform.Android(DeviceCategory.MOBILE_PHONE)
        override val wvUserAgent = "agent"
        override val deviceInfo = AdSdkConfig.DeviceInfo("en", "maker", "model", "android", "15")
        override val playerInfo = AdSdkConfig.PlayerInfo(null, "Player", "1.10.0")
        override val freewheelConfig = AdSdkConfig.FreewheelConfig(false, "nielsen-id")
        override val suspendBeaconingConfig = AdSdkConfig.SuspendBeaconingConfig(true, false)
        override val adSettings = object : AdSdkConfig.Plugins {
            override val braneLioConfig = null
            override val comScoreConfig = null
            override val googlePalConfig = null
            override val kantarConfig = null
            override val nielsenConfig = null
            override val openMeasurementConfig = AdSdkConfig.Plugins.OpenMeasurementConfig(enableVerboseLogging = true)
            // The pause-ads player config carries overlay priority 208 and z-order 14.
            override val playerConfig = AdSdkConfig.Plugins.PauseAdsConfig(PlayerOverlayConfig(overlayPriority = 208, overlayZOrder = 14u))
            override val featureFlags = AdSdkConfig.Plugins.FeatureFlags(false)
        }
    }

    @Test
    fun aLinearAdIsMeasuredFromStartThroughItsQuartiles() {
        // A signed-in adult who lets ad tracking and data sharing happen.
        val session = SessionState2.Session(
            limitAdTracking = false,
            user = SessionState2.Session.User(isSubscriber = true, ageRestriction = false),
            consentManagementMetadata = SessionState2.Session.ConsentManagementMetadata(shareData = true),
        )
        // The session flow holds a single signed-in adult session for the whole test.
        val sdk = AdTechSdk.createSdk(appConfig, MutableStateFlow<SessionState2>(session), RuntimeEnvironment.getApplication(), null)
        // Runs work posted to the main looper during SDK creation, before the plugin list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The OM script is fetched on the io scheduler when the plugin factory is built; run it in place.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // single() throws unless exactly one OpenMeasurementPluginProvider is registered, and the
        // finally block restores the io scheduler even then.
        val factory = try {
            sdk.plugins.filterIsInstance<OpenMeasurementPluginProvider>().single()
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // The plugin subscribes to the proxy's observables here, so every event must be pushed
        // after this call; overlay events never arrive.
        factory.createPlugin(playerEvents, object : OverlayEventsProvider {
            override val overlayEventsObservable: Observable<SenderOverlayEvent> = Observable.never()
        })
        // Lets any setup the plugin posted to the main thread finish before events flow.
        shadowOf(Looper.getMainLooper()).idle()

        // The stream URL points at the local class-rule server.
        val stream = StreamInfo("${server.base}/media/a.m3u8", StreamMode.Vod, MediaRepresentationType.HLS)
        // Resolving playback "playback-1" gives the plugin the playback that the ad session
        // belongs to.
        state.onNext(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream)), playbackId = "playback-1"))
        // Content timeline from 0 to 600 000 ms; its getData throws, so any read of the timeline's
        // own data fails the test.
        val timeline = Timeline("d", 0L, 600_000L, getData = { error("unused") }, createChildren = {})
        val breakData = AdBreakData("b1", AdBreakData.AdBreakType.PREROLL, "pre", AdBreakData.BeaconEvents(emptyList(), emptyList()))
        val verification = LinearAdData.Verification("vendor", "${server.base}/verification.js", "params")
        // A 30 000 ms preroll holding one linear ad of the same span, with one verification script
        // served locally; the expected "start:30.0:1.0" carries the ad's length as 30.0 seconds.
        val adBreak = AdBreak("d", 0L, 30_000L, timeline, getData = { breakData }) {
            linearAd("d", 0L, 30_000L, 0) { LinearAdData(verifications = listOf(verification)) }
        }
        ranges.onNext(ActiveRangeChangeEvent(adBreak.children[0], atRangeStart = true))
        // For a 30 s ad the quartile marks fall at 7.5, 15 and 22.5 s, so 8 000, 16 000 and 23 000
        // each pass one mark, giving firstQuartile, midpoint and thirdQuartile in that order.
        listOf(1_000L, 8_000L, 16_000L, 23_000L, 29_000L).forEach {
            progress.onNext(PlaybackProgressEvent(PlayheadData(it, it, 0L)))
        }
        // The viewer pauses and resumes the ad, then it buffers and plays on.
        listOf(PlayerEvent.PlaybackResumedEvent(), PlayerEvent.PlaybackEndedEvent(),
            PlayerEvent.PlaybackCompletedEvent(), PlayerEvent.PlaybackStartedEvent()).forEach(state::onNext)
        // Moving into the chapter that starts at 30 000 ms leaves the ad, which yields complete
        // and then sessionFinish.
        ranges.onNext(ActiveRangeChangeEvent(Chapter("d", 30_000L, 570_000L, timeline), atRangeStart = true))
        // Flushes main-thread work so every OM call has been recorded before the log is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The list is the whole, ordered log of the last session, so an extra, missing or
        // reordered event fails the test.
        assertEquals(
            listOf("sessionStart", "loaded:PREROLL", "start:30.0:1.0", "impression",
                "firstQuartile", "midpoint", "thirdQuartile", "pause", "resume", "bufferStart", "bufferFinish",
                "complete", "sessionFinish"),
            AdSession.getAdSessions().last().events
        )
    }

    companion object {
        /**
         * Started once for the whole class; its base URL is used for both the stream and the
         * verification script.
         */
        @ClassRule
        @JvmField
        val server = ListJobs.Server("omid")
    }
}
