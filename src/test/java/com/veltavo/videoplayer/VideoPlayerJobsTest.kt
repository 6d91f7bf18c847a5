package com.veltavo.videoplayer

import android.content.Context
import android.os.Looper
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import androidx.activity.ComponentActivity
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.audio.AudioTrackManager
import com.veltavo.captions.CaptionTrackSelector
import com.veltavo.tracks.Track
import com.veltavo.di.DependencyInjector
import com.veltavo.errors.providerErrorMapper
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.exoplayer.PlaybackTimeTracker
import com.veltavo.exoplayer.SkipSectionController
import com.veltavo.playerview.DiscoveryPlayerView
import com.veltavo.playerview.controls.PlayerControlsDispatcher
import com.veltavo.playnext.PlayNextPresenter
import com.veltavo.playnext.PlayNextState
import com.veltavo.skipsection.Section
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.contentmodel.SkipMetadata
import com.veltavo.videoplayer.common.core.PlaybackEndState
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.VideoSize
import com.veltavo.videoplayer.common.plugin.ads.client.AdClient
import com.veltavo.videoplayer.common.providers.ProviderResult
import com.veltavo.videoplayer.common.utils.PlayerErrorCode
import io.reactivex.Observable
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/**
 * The player's jobs through the real classes, wired by the player's own Koin (di/PlayerModule):
 * the host's view (as Luna's VideoContainerView uses it), controls, tracks and captions, skip
 * intro/recap, play next, ad client, errors.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var view: DiscoveryPlayerView
    private val koin get() = DependencyInjector.getKoin(context)

    private fun item(id: String) = MediaItem(
        id = id,
        contentUrl = "http://127.0.0.1:1/$id/manifest.mpd",
        contentModel = MediaItem.ContentModel(videoId = id, title = "Title $id")
    )

    @Before
    fun createView() {
        view = DiscoveryPlayerView(context)
    }

    @After
    fun releaseKoin() = DependencyInjector.release()

    @Test
    fun loadsAndPlaysAMediaItem() {
        val item = item("v1")
        view.addItem(item)
        view.load(item, true)

        val player = koin.get<ExoPlayerManager>().player
        assertEquals(true, player?.playWhenReady)
        assertEquals(item, view.getCurrentItem())
    }

    @Test
    fun theVideoSizeStreamCarriesThePlayersVideoSize() {
        val sizes = koin.get<VideoPlayer>().videoSizeStream.test()
        view.load(item("v1"), true)
        val player = koin.get<ExoPlayerManager>().player!!
        // The player tells its listeners the size its video renderer reports.
        @Suppress("UNCHECKED_CAST")
        val listeners = player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as ListenerSet<Player.Listener>
        listeners.sendEvent(Player.EVENT_VIDEO_SIZE_CHANGED) { it.onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize(1280, 720)) }

        sizes.assertValue(VideoSize(1280, 720))
    }

    @Test
    fun firstItemInsertedAtTheStartBecomesCurrent() {
        view.addItem(item("v1"), 0)

        assertEquals(item("v1"), view.getCurrentItem())
    }

    @Test
    fun eachNextLoadsTheNewlySelectedItem() {
        listOf("v1", "v2", "v3").forEach { view.addItem(item(it)) }
        val loaded = koin.get<ExoPlayerManager>().mediaItemObservable.test()

        view.playNext(PlaybackType.USER)
        view.playNext(PlaybackType.USER)

        assertEquals("v3", loaded.values().last().videoId)
    }

    @Test
    fun controlsPauseAndResumePlayback() {
        view.load(item("v1"), true)
        val dispatcher = koin.get<PlayerControlsDispatcher>()

        dispatcher.dispatch(PlayerControlsDispatcher.Action.Pause)
        assertEquals(false, koin.get<ExoPlayerManager>().player?.playWhenReady)
        dispatcher.dispatch(PlayerControlsDispatcher.Action.PlayPause)
        assertEquals(true, koin.get<ExoPlayerManager>().player?.playWhenReady)
    }

    @Test
    fun selectsAnAudioTrack() {
        view.load(item("v1"), true)
        val audio = koin.get<AudioTrackManager>()
        val track = Track.AudioTrack("fr", "Français", false)

        audio.selectTrack(track, true, true)

        assertEquals(track, audio.getSelectedTrackSubject().value?.value)
    }

    @Test
    fun turnsCaptionsOnAndOff() {
        view.load(item("v1"), true)
        val captions = koin.get<CaptionTrackSelector>()
        val track = Track.CaptionTrack("de", "Deutsch", false)

        captions.selectTrack(track, true, true)
        assertEquals(true, captions.isEnabled().value?.value)
        captions.selectTrack(track, false, true)
        assertEquals(false, captions.isEnabled().value?.value)
    }

    @Test
    fun skipSectionsComeFromTheLoadedItem() {
        // The host's screen: the player view's lifecycle owner starts the controller.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        val controller = koin.get<SkipSectionController>()
        val intro = koin.get<VideoPlayer>().skipStartStream.test()
        // A progressive item whose length the player learns: 60 s of 8 kHz 8-bit WAV from a local server.
        val wav = ByteBuffer.allocate(44 + 480_000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray())
            .putInt(480_036).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000)
            .putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(480_000).array()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        server.createContext("/") { it.sendResponseHeaders(200, wav.size.toLong()); it.responseBody.use { out -> out.write(wav) } }
        val item = item("v1").copy(contentUrl = "http://127.0.0.1:${server.address.port}/v1.wav",
            streamType = MediaItem.StreamType.PROGRESSIVE.value, contentModel = MediaItem.ContentModel(
            videoId = "v1", skipIntro = SkipMetadata(0, 30_000), skipRecap = SkipMetadata(20_000, 40_000)))
        val overlay = view.findViewById<View>(R.id.vp_skip_intro_recap_overlay)
        val player = koin.get<ExoPlayerManager>()
        // The position tracker polls every 500 ms (Rx, real time); its ticks reach the main looper.
        val settle = { repeat(6) { Thread.sleep(250); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) } }

        view.load(item, false)
        settle()
        assertTrue(controller.hasOverlap()) // overlapping intro and recap: only the earlier is scheduled
        player.seekPlayer(1_500) // the intro's start (raised to 1000 ms)
        settle()
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(OverlayInfo.OverlayType.SKIP_INTRO_RECAP, koin.get<ExtraOverlayState>().currentOverlay?.overlayType)
        player.seekPlayer(30_500) // past its end
        settle()
        server.stop(0)
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(Section.Intro(false), intro.values().last())
    }

    @Test
    fun playNextClickMovesToTheNextItem() {
        view.addItem(item("v1"))
        view.addItem(item("v2"))
        val player = koin.get<VideoPlayer>()
        val clicked = player.playNextContentStream.test()
        val presenter = PlayNextPresenter(NoPlayNextView, player.playNextState)
        presenter.attachPlayer(player)

        presenter.onPlayNextClicked()

        clicked.assertValue(item("v1"))
        assertEquals(1, player.playlistIndex)
        assertTrue(player.playNextState.value is PlayNextState.Clicked)
    }

    @Test
    fun adClientShowsItsFrameAndBackButtonReachesTheControls() {
        val events = koin.get<PlayerControlsDispatcher>().events.test()
        view.setClientAdPlugin(object : AdClient<Unit> {
            override fun isAdPlaying() = true
        })
        val adView = view.adImpl as View
        adView.visibility = View.VISIBLE // the ad plugin shows the view it was handed

        assertTrue(generateSequence(view.adViewLayout as View) { it.parent as? View }
            .takeWhile { it !== view }.all { it.visibility == View.VISIBLE })
        adView.findViewById<View>(R.id.vp_back_button).performClick()
        events.assertValue(PlayerControlsDispatcher.Event.BackButtonClicked)
    }

    @Test
    fun theTimeTrackerTreatsALiveItemAsLiveAndAFailedOneAsNot() {
        fun tracker(model: MediaItem.ContentModel) =
            PlaybackTimeTracker(Observable.never(), Calendar.getInstance()).apply { contentModel = MediaItem(contentModel = model) }

        assertTrue(tracker(MediaItem.ContentModel(live = true)).isLive())
        assertFalse(tracker(MediaItem.ContentModel(playbackEndState = PlaybackEndState.Failed)).isLive())
    }

    @Test
    fun aReadyPlayerTheUserPausedIsPaused() {
        assertEquals(PlaybackState.Paused, ExoStateMapper(Player.STATE_READY, false).toPlayerState())
    }

    @Test
    fun providerErrorsBecomePlayerErrorCodes() {
        assertEquals(
            PlayerErrorCode.NetworkError.NetworkErrorWithCode(404),
            providerErrorMapper(ProviderResult.Error(status = 404))
        )
        assertEquals(PlayerErrorCode.MiscError.MiscError90000, providerErrorMapper(ProviderResult.Error()))
    }

    private object NoPlayNextView : PlayNextPresenter.View {
        override fun show() = Unit
        override fun dismiss() = Unit
        override fun setNextTitle(title: String) = Unit
        override fun setNextSubtitle(title: String) = Unit
        override fun setNextExtraInfo(extraInfo: String) = Unit
        override fun setNextThumbnail(url: String) = Unit
        override fun setCountdownProgressBar(startProgress: Int, duration: Long) = Unit
        override fun pauseCountdown() = Unit
        override fun resumeCountdown() = Unit
        override fun removeCountdownListeners() = Unit
    }
}
