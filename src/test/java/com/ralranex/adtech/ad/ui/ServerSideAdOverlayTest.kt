/*
 * Robolectric test that builds an overlay with AdOverlayFactory, attaches its view to an activity
 * and drives it by publishing player events through a CastPlayerEventRouter. The player and
 * container callbacks are java.lang.reflect.Proxy instances: one records each call as its method
 * name plus first argument, the other answers every call with null. The events go in the order
 * playback info, progress, active-range change, visibility change for the overlay's id. The main
 * looper is then idled until the countdown text updates, and finally the learn-more click is
 * checked through the activity's next started intent.
 */
package com.ralranex.adtech.ad.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The server-side ad overlay the factory builds: when an ad of a break becomes the active range, its
 * countdown shows the time left in the ad from the playhead, and "learn more" opens the ad's
 * click-through page from the activity (Custom Tabs).
 */
@RunWith(RobolectricTestRunner::class)
class ServerSideAdOverlayTest {
    private val overlayRequests = mutableListOf<String>()
    /**
     * Every call is logged as "name firstArg". requestSkipStart is answered with a visible state
     * and every other method with null, which a proxy cannot return for a primitive return type.
     */
    private val callbacks = Proxy.newProxyInstance(
        PlayerCallbacks::class.java.classLoader, arrayOf(PlayerCallbacks::class.java)
    ) { _, method, args ->
        overlayRequests.add("${method.name} ${args?.firstOrNull()}")
        if (method.name == "requestSkipStart") OverlayVisibilityState.ObjectReasonVisibility(visible = true) else null
    } as PlayerCallbacks
    /**
     * Answers every container call with null.
     */
    private val container = Proxy.newProxyInstance(
        ContainerControlCallbacks::class.java.classLoader, arrayOf(ContainerControlCallbacks::class.java)
    ) { _, _, _ -> null } as ContainerControlCallbacks
    /**
     * Turns any sender overlay event into Hide.
     */
    private val eventMapper = object : OverlayEventMapper {
        override fun mapEvent(event: SenderOverlayEvent): OverlayEvent = OverlayEvent.Hide
    }

    @Test
    fun countdownShowsTimeLeftAndLearnMoreOpensTheAdPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        // Learn more is enabled in the config, so its view exists and can be clicked below.
        val overlay = AdOverlayFactory(activity, ServerSideAdOverlayConfig(isLearnMoreEnabled = true), null, null)
            .createOverlay(events, eventMapper, callbacks, container, object : OverlayMessageHandler {
                override fun handleMessage(message: OverlayMessage) {}
            })
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        frame.addView(overlay.view)

        // The click-through URL the ad carries, which the opened intent must point at.
        val learnMoreUrl = "http://127.0.0.1:9/ad-page"
        // A 100 s timeline with one midroll break. Its only linear ad starts at 10 000 ms and runs
        // 30 000 ms, the 10 s to 40 s span the countdown is worked out from.
        val timeline = RangeBuilder().timeline("timeline", 0, 100_000, { TimelineData.empty }) {
            adBreak("break", 10_000, 30_000, {
                AdBreakData("break", AdBreakData.AdBreakType.MIDROLL, "midroll", AdBreakData.BeaconEvents(listOf(), listOf()))
            }) {
                linearAd("ad", 10_000, 30_000, 0) { LinearAdData(adId = "ad-1", clickThroughUrl = learnMoreUrl) }
            }
        }
        // The single linear ad of the single break.
        val ad = timeline.adBreaks.single().children.single() as LinearAd
        val stream = StreamInfo("http://127.0.0.1:9/x.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        events.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("video-1", listOf(stream))))
        // Puts the playhead at 25 000 ms before the ad becomes active, so the countdown has a
        // position to count from.
        events.publish(PlaybackProgressEvent(PlayheadData(25_000, 15_000, 0)))
        // Making the ad the active range is what starts its countdown.
        events.publish(ActiveRangeChangeEvent(ad, true))
        // The player shows the overlay it was asked for.
        events.publish(OverlayVisibilityChangeEvent(overlay.id, true))
        val countdown = overlay.view.findViewById<TextView>(ViewIds.txt_ad_countdown_timer)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 real seconds and idles the main looper each round, since the countdown
        // text may be updated by a post to that looper.
        while (countdown.text.toString() != ":15" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // 15 s of the 30 s ad are left at playhead 25 s (the ad runs from 10 s to 40 s).
        assertEquals(":15", countdown.text.toString())
        // The overlay's first call to the player is requestSkipStart with its own id. The proxy
        // answers it with a visible state.
        assertEquals("requestSkipStart ${overlay.id}", overlayRequests.first())

        overlay.view.findViewById<TextView>(ViewIds.txt_learn_more).performClick()
        // Idling runs anything the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records started intents instead of launching them, so the next one is the
        // intent the click produced.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(learnMoreUrl, opened.dataString)
    }
}
