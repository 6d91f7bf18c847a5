/*
 * Drives the overlay made by BraneLioOverlayFactory with hand-fed player streams and records what
 * it asks of the player. PlayerEvents and the callback interfaces are dynamic proxies: two getters
 * return the state and range subjects, every other stream never emits, and each PlayerCallbacks
 * call is logged as a "name(args)" string. The test resolves a playable, enters a linear ad with a
 * BraneLio companion, and waits for the skip request and a visible banner. It then enters a
 * content chapter and waits for the show request and a gone banner. The overlay answers
 * asynchronously, so each check polls the main looper until the expected call is logged.
 */
package com.veltavo.adtech.sdk.branelio

import android.os.Looper
import android.view.View
import com.veltavo.adtech.sdk.R
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.CompanionData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * BraneLio interactive ads: the overlay the SDK adds to the player follows the active ad ranges;
 * an ad with a BraneLio companion shows the ad banner and takes the overlay's place in front of the
 * others, and leaving the ad hides the banner and hands the player back.
 */
@RunWith(RobolectricTestRunner::class)
class BraneLioOverlayTest {
    private val state = PublishSubject.create<PlayerEvent>()
    private val ranges = PublishSubject.create<ActiveRangeChangeEvent>()
    /**
     * Written from whichever thread calls the callbacks proxy and read by awaitCall on the test
     * thread. A copy-on-write list lets both happen without extra locking.
     */
    private val calls = CopyOnWriteArrayList<String>()

    /**
     * Builds an implementation of interface T that routes every method to handler with the
     * method's JVM name and arguments. Kotlin property getters therefore arrive under names such
     * as getActiveRangeChangeObservable. The handler's return value becomes the method's result.
     */
    private inline fun <reified T> proxy(noinline handler: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            handler(method.name, args)
        } as T

    /**
     * Polls for up to 5 seconds. Each round runs the tasks pending on Robolectric's main looper
     * and then sleeps 20 ms, so work posted to the main thread gets run and background work has
     * time to land. If the call never appears, the final assert fails and its message lists every
     * call that was logged.
     */
    private fun awaitCall(call: String) {
        val deadline = System.currentTimeMillis() + 5000
        while (call !in calls && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("$call in $calls", call in calls)
    }

    @Test
    fun anAdWithABraneLioCompanionShowsTheOverlay() {
        // The SDK's config and event hosts point at a closed local port: nothing leaves the machine.
        System.setProperty("idsgo.branelio.config.url", "http://127.0.0.1:9/config/")
        System.setProperty("idsgo.branelio.events.url", "http://127.0.0.1:9/track")
        // Only the two subjects below feed the overlay. Any other stream getter returns
        // Observable.never(), which keeps the overlay subscribed but silent.
        val playerEvents = proxy<PlayerEvents> { name, _ ->
            when (name) {
                "getPlaybackStateEventsObservable" -> state
                "getActiveRangeChangeObservable" -> ranges
                else -> Observable.never<Any>()
            }
        }
        // Logs each callback as its name plus its comma-joined arguments. For example,
        // requestSkipStart with bright_line and true becomes "requestSkipStart(bright_line,
        // true)", the exact string awaitCall looks for. Returning null works only for methods
        // whose return type is void or a reference type.
        val callbacks = proxy<PlayerCallbacks> { name, args ->
            calls += "$name(${args?.joinToString()})"
            null
        }
        // The mapper, container-callback and message-handler proxies answer null to every call.
        val overlay = BraneLioOverlayFactory(
            context = RuntimeEnvironment.getApplication(),
            eventStream = null,
            loggingEnabled = true,
            trackingEnabled = MutableStateFlow(false),
            telemetry = null
        ).createOverlay(playerEvents, proxy<OverlayEventMapper> { _, _ -> null }, callbacks,
            proxy<ContainerControlCallbacks> { _, _ -> null }, proxy<OverlayMessageHandler> { _, _ -> null })
        // The banner view is looked up once. The `!!` fails the test right here if the overlay's
        // layout has no such view.
        val banner = overlay.view.findViewById<View>(R.id.branelio_overlay)!!

        val stream = StreamInfo("http://localhost/a.m3u8", StreamMode.Vod, MediaRepresentationType.HLS)
        // The resolved playable is announced on the state stream before any range arrives.
        state.onNext(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("c1", listOf(stream))))
        // A timeline of 600 000 ms. Its getData throws, so the test depends on nothing reading the
        // timeline's own data.
        val timeline = Timeline("d", 0L, 600_000L, getData = { error("unused") }, createChildren = {})
        val breakData = AdBreakData("b1", AdBreakData.AdBreakType.PREROLL, "pre", AdBreakData.BeaconEvents(emptyList(), emptyList()))
        val companion = CompanionData("branelio", listOf(CompanionData.CompanionCreative("https://creative.example/ad", "text/html")))
        // A 30 000 ms preroll break starting at 0, holding one linear ad that spans the whole
        // break and carries the BraneLio companion. The break's data comes from breakData.
        val adBreak = AdBreak("d", 0L, 30_000L, timeline, getData = { breakData }) {
            linearAd("d", 0L, 30_000L, 0) { LinearAdData(companions = listOf(companion)) }
        }
        // Entering the linear ad's range, children[0], at its start is the step expected to bring
        // up the banner and the skip request.
        ranges.onNext(ActiveRangeChangeEvent(adBreak.children[0], atRangeStart = true))
        awaitCall("requestSkipStart(bright_line, true)")
        assertEquals(View.VISIBLE, banner.visibility)

        // The chapter starts at 30 000 ms, where the break ends, and lasts 570 000 ms: 30 000 +
        // 570 000 reaches the 600 000 ms timeline end. Leaving the ad this way is expected to
        // produce requestShow and hide the banner.
        ranges.onNext(ActiveRangeChangeEvent(Chapter("d", 30_000L, 570_000L, timeline), atRangeStart = true))
        awaitCall("requestShow(bright_line)")
        assertEquals(View.GONE, banner.visibility)
    }
}
