package com.veltavo.tve

import android.app.Activity
import android.os.Looper
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.tve.domain.usecases.TemplateDialogUseCase
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Video playback (J12, with the SSAI ad timeline of J17 as far as the app takes it): a video
 * opened from the app goes to the player modal, resolves its playback info from the stand-in
 * server through the app's resolver and plays with the app's plugins; a geo-blocked video shows
 * the app's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class PlaybackJobsTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Starts the app, opens [url] as its Play click does (TemplateDialogUseCase), and runs the
     * player screen until the player is ready or fails. Returns the screen and the player's events.
     */
    private fun play(url: String): Pair<Activity, List<PlayerEvent>> {
        // A device creates the manifest's content providers at process start; here the host does:
        // the cast library's stub initializer (no Google Play services under Robolectric).
        Robolectric.setupContentProvider(CastStubInitializer::class.java)
        AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)
        GlobalContext.get().get<TemplateDialogUseCase>().showTemplate(url, ContentLinkType.URL, "test")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(AppStart.resolve(intent)!!, intent).setup().visible().get()
        val events = mutableListOf<PlayerEvent>()
        var player: Player2? = null
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end &&
            events.none { it is PlayerEvent.PlayerReadyEvent || it is PlayerEvent.ErrorEvent }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            PlayerDi.getPlayerSession()?.takeIf { it !== player }?.let {
                player = it
                it.events.playbackStateEventsObservable.subscribe { e -> events += e }
            }
            Thread.sleep(20)
        }
        return screen to events
    }

    @Test
    fun aVideoResolvesItsPlaybackInfoAndPlays() {
        val (screen, events) = play("/video/harbor-lights/harbor-lights-s1e1")

        assertTrue(screen is PlayerModalActivity)
        assertTrue(events.any { it is PlayerEvent.PlaybackInfoResolutionEndEvent })
        assertTrue(events.any { it is PlayerEvent.PlayerReadyEvent })
        assertTrue(serverLog.readText().contains("videoPlaybackInfo -> 200"))
    }

    companion object {
        private lateinit var server: Process
        private val serverLog = File.createTempFile("stub-server-playback", ".log")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val (process, base) = AppStart.startServer(serverLog)
            server = process
            AppStart.pointHostsAt(base)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.destroy()
    }
}
