/*
 * Builds a full player through PlayerBuilder in a Robolectric ComponentActivity. Its resolver
 * records each requested content id and answers with one DASH VOD stream on a loopback port. Each
 * test builds its own player and may read parts of the player's Koin graph through PlayerDi, such
 * as the "playerSession" scope and the capabilities provider. After each test the player is
 * destroyed if it was built, and PlayerDi is released, so the next test starts from a fresh graph.
 */
package com.veltavo.player.ui.core

import android.app.Activity
import android.content.pm.ActivityInfo
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.errors.recovery.usecases.VideoStartFallbackUseCase
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.featureconfig.FeatureConfig
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The player session: PlayerBuilder builds a player with its UI into the host's
 * view, the player resolves a loaded content through the app's resolver, and picture-in-picture
 * state goes out on the player's events.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerSessionTest {
    /**
     * Content ids in the order resolve was called. The first test expects exactly one.
     */
    private val requested = mutableListOf<String>()
    private val resolver = object : PlaybackInfoResolver {
        override fun resolve(
            metadata: ContentMetadata,
            capabilities: Capabilities,
            deviceMediaCapabilities: DeviceMediaCapabilities,
            playerSessionId: String,
            isLive: Boolean,
            token: String?,
            userPreferences: PlayerUserPreferencesData?
        ): Single<ResolverResult> {
            requested.add(metadata.id)
            val stream = StreamInfo("http://127.0.0.1:1/${metadata.id}.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
            return Single.just(ResolverResult.Success(Playable(metadata.id, listOf(stream))))
        }
    }
    private lateinit var player: Player2

    /**
     * Uses the default PlayerConfig unless a test passes feature configs. It returns the host view
     * so tests can inspect what the player adds to it.
     */
    private fun buildPlayer(config: PlayerConfig = PlayerConfig.Builder().build()): FrameLayout {
        // The host starts the cast initializer (the stub one: no Cast SDK under Robolectric).
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val host = FrameLayout(activity).also { activity.setContentView(it) }
        player = PlayerBuilder(activity).setPlaybackInfoResolver(resolver).setPlayerConfig(config).build(host)
        return host
    }

    @After
    fun destroy() {
        // A test can fail before buildPlayer assigns player, so it is destroyed only when set.
        if (::player.isInitialized) player.destroy()
        PlayerDi.release2()
    }

    @Test
    fun buildsASessionAndResolvesTheLoadedContent() {
        val host = buildPlayer()
        val events = mutableListOf<PlayerEvent>()
        player.events.playbackStateEventsObservable.subscribe { events.add(it) }

        player.load(ContentMetadata(id = "video-1", title = "T", subtitle = "S", collectionId = "c"), autoPlay = true)
        // Runs the work posted to the main looper, so resolution and its events happen before the
        // checks.
        ShadowLooper.idleMainLooper()

        // The player UI must be added to the host as exactly one child view.
        assertEquals(1, host.childCount)
        assertEquals(listOf("video-1"), requested)
        // single() also fails if resolution ended more than once for one load.
        val resolved = events.filterIsInstance<PlayerEvent.PlaybackInfoResolutionEndEvent>().single()
        assertEquals("video-1", resolved.playable?.contentId)
    }

    @Test
    fun buildsTheExoPlayerWithAConfiguredMinBufferBelowTheMax() {
        // The custom load control flag is off, and the buffer JSON gives a min of 15000 ms and a
        // max of 50000 ms. The test passes as long as getting the session's ExoPlayer does not
        // throw.
        buildPlayer(PlayerConfig.Builder().setFeatureConfigs(listOf(
            FeatureConfig("player_enable_custom_player_load_control", "false"),
            FeatureConfig("player_config_buffer_sizes", """{"default_min_buffer_ms":15000,"default_max_buffer_ms":50000}""")
        )).build())
        val metadata = ContentMetadata(id = "v", title = "T", subtitle = "S", collectionId = "c")

        // The load control's builder throws if the max buffer it gets is below the min.
        PlayerDi.requireKoin().getScope("playerSession").get<ExoPlayer> { parametersOf(metadata) }.release()
    }

    @Test
    fun reportsTheScreenWidthAndHeightTheRightWayRound() {
        buildPlayer()

        // Robolectric's default screen is 320 x 470 pixels, portrait.
        val display = PlayerDi.requireKoin().get<CapabilitiesProvider>().capabilities.displayProperties
        // Width and height are compared as one pair, so swapped values fail the check.
        assertEquals(320 to 470, display.screenWidth to display.screenHeight)
    }

    @Test
    fun publishesPictureInPictureState() {
        buildPlayer()
        val states = mutableListOf<PIPStateChangedEvent>()
        player.events.pipStateChangedEventObservable.subscribe { states.add(it) }

        player.setPictureInPictureModeEnabled(true)
        player.setPictureInPictureModeEnabled(false)

        // Each call must emit exactly one event, and both must arrive in call order.
        assertEquals(listOf(true, false), states.map { it.isEnabled })
        // PlayerDi's current session must be the very object that PlayerBuilder returned.
        assertTrue(PlayerDi.getPlayerSession() === player)
    }

    @Test
    fun aLoadedFallbackStreamReportsTheFailureThatStartedIt() {
        buildPlayer()
        // The bus and the fallback use case come from the player's own session scope, so they act
        // on this player's event streams.
        val scope = PlayerDi.requireKoin().getScope("playerSession")
        val bus = scope.get<EventPublisher>(TypeQualifier(PlayerEventBus::class))
        val fallbackUseCase = scope.get<VideoStartFallbackUseCase>()
        val errors = mutableListOf<PlayerEvent.ErrorEvent>()
        player.events.playbackStateEventsObservable.subscribe { if (it is PlayerEvent.ErrorEvent) errors.add(it) }
        val primary = StreamInfo("http://127.0.0.1:1/v.mpd", StreamMode.Vod, MediaRepresentationType.DASH)
        val fallback = primary.copy(url = "http://127.0.0.1:1/f.mpd", type = StreamInfo.Type.FALLBACK)
        // Publishes a playable with a primary stream and a FALLBACK copy, so a fallback stream is
        // available for recovery.
        bus.publish(PlayerEvent.PlaybackInfoResolutionEndEvent(Playable("v", listOf(primary, fallback))))
        val failure = IllegalStateException("primary stream failed")

        // The primary fails, the fallback is asked for, its load starts and its stream loads.
        fallbackUseCase.initWithNewStream(primary)
        // handled must be true, meaning the use case takes over recovery for this error.
        assertTrue(fallbackUseCase.evaluateRecovery2(failure, PlayerEvent.ErrorEvent(30002, failure)).handled)
        fallbackUseCase.retryPlayback()
        fallbackUseCase.initWithNewStream(fallback)
        bus.publish(PlayerEvent.StreamLoadedEvent(fallback))

        // Exactly one error event must reach the player's events, with code 30002. Its exception's
        // cause must be the original failure object itself.
        assertEquals(30002, errors.single().errorCode)
        assertSame(failure, errors.single().exception.cause)
    }

    @Test
    fun leavingThePlayerLeavesTheScreenOrientationFree() {
        val host = buildPlayer()

        // Removing the player's view from the host plays the part of leaving the player. The
        // activity's requested orientation must then be unspecified.
        host.removeAllViews()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, (host.context as Activity).requestedOrientation)
    }
}
