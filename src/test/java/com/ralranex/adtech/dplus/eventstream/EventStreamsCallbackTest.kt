/*
 * Tests EventHandler.createEventStreams with callbacks that append what they receive to sent, in
 * order. The PlayerCallback proxy appends the first argument of every call, and the ErrorCallback
 * appends each non-null error payload. breakStart builds an ad START event by delegating its break
 * and playback attributes to snapshot objects, and only the content playhead changes from call to
 * call. The tests check that such an event and a stream error arrive as payloads with the expected
 * fields, and that an event with a negative position produces nothing.
 */
package com.ralranex.adtech.dplus.eventstream

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.attributes.BreakAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes
import com.veltavo.adtech.eventstreams.models.AdBreakSnapshot
import com.veltavo.adtech.eventstreams.models.PlaybackSnapshot
import com.veltavo.adtech.eventstreams.models.PlayheadSnapshot
import com.veltavo.adtech.eventstreams.models.StreamSnapshot
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.enums.StreamType
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Event streams: what the ad SDK reports reaches the app's callbacks as analytics payloads. */
class EventStreamsCallbackTest {

    private val sent = mutableListOf<Any>()
    /**
     * Every PlayerCallback method lands here. The first argument, if any, is recorded and null is
     * returned.
     */
    private val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerCallback::class.java)) { _, _, args ->
        args?.firstOrNull()?.let { sent += it }; null
    } as PlayerCallback
    private val errors = object : ErrorCallback {
        override fun FireErrorEvent(payload: ErrorPayload?) { payload?.let { sent += it } }
    }
    private val handler: EventHandler = EventHandler.createEventStreams(player, errors)

    /**
     * A break with id b1, 30 s long and offset 600 s, of type MIDROLL. The content playhead comes
     * from the argument, and the other snapshot values are fixed.
     */
    private fun breakStart(contentSeconds: Double) = object : AdEvent,
        BreakAttributes by AdBreakSnapshot(
            AdBreak2(id = "b1", positionName = "mid-1", duration = Duration2(30.0), timeOffset = Instant2(600.0),
                breakType = AdBreak2.BreakType.MIDROLL), 2),
        PlaybackAttributes by PlaybackSnapshot(
            StreamSnapshot("sps-1", "pb-1", ContentMetadata2.AUTO, Duration2(0L), "video-1", StreamType2.VOD, null, null),
            PlayheadSnapshot(Instant2(contentSeconds), Instant2(600.0), 600_000L), ContentMetadata2.AUTO) {
        override val action = AdEvent.Action.START
    }

    @Test
    fun adBreakStartAndStreamErrorReachTheAppCallbacks() {
        // The ad event goes first and the stream error second, which fixes their order in sent.
        handler.onAd(breakStart(300.0))
        // An INTERNAL stream event at ERROR level, which arrives as an ErrorPayload.
        handler.onStreamStart(object : StreamEvent {
            override val category = StreamEvent.EventCategory.INTERNAL
            override val type = "nonce"
            override val id = "pal-1"
            override val level = StreamEvent.EventLevel.ERROR
            override val message = "no nonce"
            override val name = null
        })

        val adBreak = sent[0] as AdBreakPayload
        assertEquals(AdBreakPayload.ActionType.START, adBreak.action)
        // MIDROLL arrives as the string midroll.
        assertEquals("midroll", adBreak.breakType)
        // The content position is the playhead's 300 s, not the break's 600 s offset.
        assertEquals(300.0, adBreak.contentPosition, 0.0)
        assertEquals(StreamType.VOD, adBreak.streamType)
        assertEquals("pb-1", adBreak.playbackId)
        assertEquals("mid-1", adBreak.breakTitle)
        // The 30.0 s Duration2 arrives as the whole number 30.
        assertEquals(30, adBreak.breakDuration)
        assertTrue(sent[1] is ErrorPayload)
    }

    @Test
    fun eventWithANegativePositionIsDropped() {
        // With a content position of -1 s, neither callback receives anything.
        handler.onAd(breakStart(-1.0))
        assertTrue(sent.isEmpty())
    }
}
