/*
 * Checks that the up-next view model asks to show the end card once, when playback reaches the
 * content's about-to-end mark, and that dismissing it reports the next content's id. The player
 * callbacks are a Proxy that records each requestSkipStart visibility flag and answers with a
 * visibility state carrying that flag. The next content comes from a provider that appends "-next"
 * to the id it is given. The event mapper counts the sender events the view model sends. Events
 * run in order: content load, playable resolution, duration, progress ticks, then dismiss.
 */
package com.veltavo.player.ui.overlay.upnext

import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.common.events.ContentDurationUpdatedEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.player.playnext.ContentMetadataProvider
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Up next: the end card is asked for once, at the content's about-to-end mark, for the next
 * content the app supplies; closing it reports the next content's id to the app.
 */
@RunWith(RobolectricTestRunner::class)
class UpNextOverlayViewModelTest {
    /**
     * Flags passed to requestSkipStart, in call order.
     */
    private val visibilityRequests = mutableListOf<Boolean>()
    /**
     * Only requestSkipStart gets a non-null answer, which echoes the requested flag inside
     * ObjectReasonVisibility.
     */
    private val callbacks = Proxy.newProxyInstance(
        PlayerCallbacks::class.java.classLoader, arrayOf(PlayerCallbacks::class.java)
    ) { _, method, args ->
        if (method.name == "requestSkipStart") {
            // The second argument is the requested visibility.
            visibilityRequests.add(args[1] as Boolean)
            OverlayVisibilityState.ObjectReasonVisibility(visible = args[1] as Boolean)
        } else null
    } as PlayerCallbacks
    /**
     * Every event handed to the mapper, so the test can count how many are sent.
     */
    private val sentEvents = mutableListOf<SenderOverlayEvent>()
    private val eventMapper = object : OverlayEventMapper {
        override fun mapEvent(event: SenderOverlayEvent): OverlayEvent = OverlayEvent.Hide.also { sentEvents.add(event) }
    }
    /**
     * Appends "-next" to the id it is given, so "v1" yields "v1-next", the id checked in
     * dismissed.
     */
    private val nextContent = object : ContentMetadataProvider {
        override fun fetchContentMetadata(contentId: String) =
            Single.just(ContentMetadata(id = "$contentId-next", title = "Next", subtitle = "S2", collectionId = "c"))
    }

    @Test
    fun asksForTheCardOnceAtTheMarkAndReportsTheDismissal() {
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        // Ids passed to the dismissal callback.
        val dismissed = mutableListOf<String>()
        // The lambda that fills dismissed is the only one of the three that records anything.
        val viewModel = UpNextOverlayViewModel(
            "player_next", events, callbacks, eventMapper, nextContent, null, { dismissed.add(it) }, {}, {}
        )
        // The mark sits at 90_000 ms, with 10_000 ms left of the 100_000 ms content published
        // below.
        val content = ContentMetadata(id = "v1", title = "T", subtitle = "S", collectionId = "c", videoAboutToEndMs = 90_000)
        events.publish(PlayerEvent.ContentLoadRequestedEvent(content, autoPlay = true))
        events.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("v1", emptyList())))
        events.publish(ContentDurationUpdatedEvent(100_000))
        // 89_000 is before the mark, 90_000 is on it and 95_000 is past it; exactly one show
        // request is expected, so going past the mark again must not ask a second time.
        listOf(89_000L, 90_000L, 95_000L).forEach {
            events.publish(PlaybackProgressEvent(PlayheadData(it, it, 0)))
        }
        // Dismissed before the idle, so the hide request and the id report must both show up by
        // the asserts.
        viewModel.dismiss()
        ShadowLooper.idleMainLooper()

        // One show request at the mark, then one hide request from the dismissal.
        assertEquals(listOf(true, false), visibilityRequests)
        assertEquals(listOf("v1-next"), dismissed)
        assertEquals("Next", viewModel.content.value?.title)
        // The third value is the second minus the first: 100_000 − 90_000 = 10_000.
        assertEquals(UpNextCountdown(90_000, 100_000, 10_000), viewModel.countdown.value)
        // Exactly one sender event went through the mapper.
        assertEquals(1, sentEvents.size)
    }
}
