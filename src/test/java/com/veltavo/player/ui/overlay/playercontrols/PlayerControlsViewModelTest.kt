package com.veltavo.player.ui.overlay.playercontrols

import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.util.TimeFormatter
import java.lang.reflect.Proxy
import java.util.Formatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Player controls: the spinner shows while a new playable loads, the start-over button shows for a
 * start-over stream, and pressing it asks for a seek to the stream start.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerControlsViewModelTest {
    private val seeks = mutableListOf<PlaybackPosition>()
    private val callbacks = Proxy.newProxyInstance(
        PlayerCallbacks::class.java.classLoader, arrayOf(PlayerCallbacks::class.java)
    ) { _, method, args ->
        if (method.name == "requestSeek") seeks.add(args[1] as PlaybackPosition)
        null
    } as PlayerCallbacks
    private val container = Proxy.newProxyInstance(
        ContainerControlCallbacks::class.java.classLoader, arrayOf(ContainerControlCallbacks::class.java)
    ) { _, _, _ -> null } as ContainerControlCallbacks
    private val eventMapper = object : OverlayEventMapper {
        override fun mapEvent(event: SenderOverlayEvent): OverlayEvent = OverlayEvent.Hide
    }

    @Test
    fun loadingAndStartOverFollowThePlayable() {
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        val viewModel = PlayerControlsViewModel(
            events, eventMapper, callbacks, container, PlayerControlsOverlayConfig(backButtonClickListener = {}),
            "player_controls", object : OverlayMessageHandler { override fun handleMessage(message: OverlayMessage) {} }
        )
        val stream = StreamInfo("https://stream.invalid/x.mpd", StreamMode.StartOverLive, MediaRepresentationType.DASH)
        events.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("v1", listOf(stream))))
        ShadowLooper.idleMainLooper()
        assertEquals(true, viewModel.isLoading.value)
        assertEquals(true, viewModel.isStartOverVisible.value)

        events.publish(PlayerEvent.StreamLoadedEvent(stream))
        ShadowLooper.idleMainLooper()
        viewModel.onStartOverClick()
        assertEquals(false, viewModel.isLoading.value)
        assertEquals(listOf<PlaybackPosition>(PlaybackPosition.StreamStartPosition), seeks)
    }

    @Test
    fun aSeekHidesTheSkipButtonsWithTheOtherControls() {
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        val config = PlayerControlsOverlayConfig(backButtonClickListener = {})
        val presenter = PlayerControlsOverlayPresenter2(
            events, eventMapper, callbacks, config, "player_controls", TimeFormatter(StringBuilder(), Formatter()), SeekPositionTracker(config)
        )
        val stream = StreamInfo("https://stream.invalid/x.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        events.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("v1", listOf(stream))))
        events.publish(PlayerEvent.SeekStartEvent(5_000, PlayheadData(0, 0, 0), SeekInitiator.USER))
        ShadowLooper.idleMainLooper()
        assertEquals(false, presenter.visibilityState.value?.skipButtonVisibility)
    }
}
