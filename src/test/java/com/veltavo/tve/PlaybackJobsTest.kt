package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaDrm
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.player.cast.CastStubInitializer
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamMode
import com.veltavo.progress.ProgressReportUseCase
import com.veltavo.tve.domain.usecases.TemplateDialogUseCase
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Video playback (with the server-side ads' timeline as far as the app takes it): a video card
 * tapped on the Home tab goes through the entitlement gate to the player screen, which resolves its
 * playback info from the stand-in server through the app's resolver and plays its stream from the
 * stand-in media host. A free video plays for anyone; a packaged one first asks a viewer who isn't
 * signed in to sign in with a TV provider, then plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlaybackJobsTest.DrmModule::class, AdPlaybackJobTest.Display::class])
class PlaybackJobsTest {

    /** The device's DRM module as far as a clear stream needs it: the player opens a session for
     *  clear content too, and Robolectric's MediaDrm opens none. */
    @Implements(MediaDrm::class)
    class DrmModule {
        @Implementation
        protected fun openSession(): ByteArray = byteArrayOf(1)

        @Implementation
        protected fun getPropertyString(name: String): String = if (name == "securityLevel") "L3" else "16.1.0"
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aVideoCardPlaysForAnyoneAndAPackagedOneAsksASignedOutViewerToSignInFirst() {
        // Low Tide, free, for a viewer not signed in who watched 5 s of it before (the progress the
        // app reports); after its 2 s pre-roll, of its 2 s segments the fourth holds 5 s.
        val (screen, events) = play("S1 E1: Low Tide", server) {
            GlobalContext.get().get<ProgressReportUseCase>().reportProgress(StreamMode.Vod, true, "1011", 5_000).blockingAwait()
        }
        assertTrue(screen is PlayerModalActivity)
        assertTrue(decoded.get()) // its decoder takes the stream
        assertTrue(events.none { it is PlayerEvent.ErrorEvent })
        val log = server.log.readText()
        assertEquals(1, Regex("videoPlaybackInfo -> 200").findAll(log).count()) // one play, one session
        assertTrue(AppStart.waitFor { "seg-4.m4s -> 200" in server.log.readText() }) // once the ad plug-in is ready
        assertFalse(log.contains("seg-1.m4s"))
        // it goes on from there (its first report, after the one above), and the pre-roll it skips sends no beacon
        val reports = { Regex("report/video/1011\\?position=(\\d+)").findAll(server.log.readText()).map { it.groupValues[1].toLong() }.toList() }
        assertTrue(AppStart.waitFor { reports().size > 1 })
        assertTrue(reports()[1] >= 5_000)
        assertFalse("/beacon/breakStart" in server.log.readText())
        players.last().pause().stop().destroy() // back to Home

        // Fog Bell, packaged, at the rail's end: the TV-provider sign-in; signed in there, it plays.
        val signIn = tapCard("S1 E2: Fog Bell", swipe = 200)
        assertEquals(AuthLauncherActivity::class.java, AppStart.resolve(signIn))
        AccountJobs.signIn(signIn, server.base)
        assertTrue(runPlayer(nextScreen(), server).first is PlayerModalActivity)
        assertTrue("/media/vod/1012/seg-" in server.log.readText())
        players.last().pause().stop().destroy()

        // The Rusted Coupe, free, for the signed-in viewer.
        runPlayer(tapCard("S1 E1: The Rusted Coupe", swipe = -200), server)
        assertTrue("/media/vod/2011/seg-" in server.log.readText())
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("playback")

        /** Set once the device's decoder has taken a sample of the stream. */
        val decoded = java.util.concurrent.atomic.AtomicBoolean()

        /** The main tabs' screen, and the player screens opened from it. */
        lateinit var main: Activity
        val players = mutableListOf<ActivityController<out Activity>>()

        /**
         * Starts the app on Wi-Fi (the app's player doesn't stream over a mobile network) to its
         * main tabs, runs [before], taps the video's [card] on its Home tab and runs the player screen
         * the tap opens (see [runPlayer]).
         */
        fun play(card: String, server: ListJobs.Server, before: () -> Unit = {}): Pair<Activity, List<PlaybackEvent>> {
            start()
            before()
            return runPlayer(tapCard(card), server)
        }

        /** Starts the app as [play] does and opens the video page [url] by its link (TemplateDialogUseCase), as no card leads there. */
        fun open(url: String, server: ListJobs.Server): Pair<Activity, List<PlaybackEvent>> {
            start()
            GlobalContext.get().get<TemplateDialogUseCase>().showTemplate(url, ContentLinkType.URL, "test")
            return runPlayer(nextScreen(), server)
        }

        fun start() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
            addVideoDecoder()
            // A device creates the manifest's content providers at process start; here the host does:
            // the cast library's stub initializer (no Google Play services under Robolectric).
            Robolectric.setupContentProvider(CastStubInitializer::class.java)
            main = ListJobs.openMainTabs()
        }

        /**
         * Taps the video's [card] on the main tabs' screen, swiping the rails by [swipe] pixels (as the
         * viewer does to bring a card past the screen's edge into view) until it shows; returns what the tap starts.
         */
        fun tapCard(card: String, swipe: Int = 0): Intent {
            assertTrue(AppStart.waitFor { AccountJobs.tapRow(main, card) || swipeRails(main.window.decorView, swipe) })
            return nextScreen()
        }

        /** What the app starts next, once it has. */
        fun nextScreen(): Intent {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            assertTrue(AppStart.waitFor { app.peekNextStartedActivity() != null })
            return app.nextStartedActivity
        }

        private fun swipeRails(view: View, dx: Int): Boolean {
            if (view is RecyclerView && view.layoutManager?.canScrollHorizontally() == true) view.scrollBy(dx, 0)
            else if (view is ViewGroup) for (i in 0 until view.childCount) swipeRails(view.getChildAt(i), dx)
            return false
        }

        /**
         * Starts the player screen [intent] opens and runs it until the video's decoder takes the
         * stream, the server refuses it or the player fails. Returns the screen and the player's events.
         */
        fun runPlayer(intent: Intent, server: ListJobs.Server): Pair<Activity, List<PlaybackEvent>> {
            decoded.set(false)
            val start = server.log.readText().length
            players += Robolectric.buildActivity(AppStart.resolve(intent)!!, intent).setup().visible()
            val events = java.util.concurrent.CopyOnWriteArrayList<PlaybackEvent>()
            var player: Player2? = null
            AppStart.waitFor(60_000) {
                PlayerDi.getPlayerSession()?.takeIf { it !== player }?.let {
                    player = it
                    it.events.allEventsObservable.subscribe { e -> events += e }
                }
                val log = server.log.readText().substring(start)
                decoded.get() && log.contains(Regex("seg-\\d+\\.m4s -> 200")) || events.any { it is PlayerEvent.ErrorEvent } || log.contains("PlaybackInfo -> 403")
            }
            return players.last().get() to events
        }

        /** The device's H.264 decoder (Robolectric has none): it hands each sample on as its frame. */
        private fun addVideoDecoder() {
            val level = MediaCodecInfo.CodecProfileLevel().apply {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel31
            }
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setIsEncoder(false)
                    .setCapabilities(
                        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                            .setProfileLevels(arrayOf(level))
                            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                            .build()
                    ).build()
            )
            ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output -> decoded.set(true); output.put(input) })
        }
    }
}
