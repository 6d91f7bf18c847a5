package com.veltavo.tve

import android.app.Activity
import android.media.MediaCodecInfo
import android.media.MediaDrm
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Video playback (with the server-side ads' timeline as far as the app takes it): a video
 * opened from the app goes to the player modal, resolves its playback info from the stand-in
 * server through the app's resolver and plays its stream from the stand-in media host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlaybackJobsTest.DrmModule::class])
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
    fun aVideoResolvesItsPlaybackInfoAndPlaysFromItsSavedPosition() {
        // The viewer watched 5 s of it before (the progress the app reports); of its 2 s segments the third holds 5 s.
        val (screen, events) = play("/video/harbor-lights/harbor-lights-s1e1", server) {
            GlobalContext.get().get<ProgressReportUseCase>().reportProgress(StreamMode.Vod, true, "1011", 5_000).blockingAwait()
        }

        assertTrue(screen is PlayerModalActivity)
        assertTrue(decoded.get()) // its decoder takes the stream
        assertTrue(events.none { it is PlayerEvent.ErrorEvent })
        val log = server.log.readText()
        assertEquals(1, Regex("videoPlaybackInfo -> 200").findAll(log).count()) // one play, one session
        assertTrue(log.contains("seg-3.m4s -> 200"))
        assertFalse(log.contains("seg-1.m4s"))
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("playback")

        /** Set once the device's decoder has taken a sample of the stream. */
        val decoded = java.util.concurrent.atomic.AtomicBoolean()

        /**
         * Starts the app on Wi-Fi (the app's player doesn't stream over a mobile network), runs
         * [before], opens [url] as its Play click does (TemplateDialogUseCase), and runs the player
         * screen until the video's decoder takes the stream, the server refuses it or the player fails. Returns the
         * screen and the player's events.
         */
        fun play(url: String, server: ListJobs.Server, before: () -> Unit = {}): Pair<Activity, List<PlaybackEvent>> {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
            addVideoDecoder()
            // A device creates the manifest's content providers at process start; here the host does:
            // the cast library's stub initializer (no Google Play services under Robolectric).
            Robolectric.setupContentProvider(CastStubInitializer::class.java)
            AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)
            before()
            GlobalContext.get().get<TemplateDialogUseCase>().showTemplate(url, ContentLinkType.URL, "test")
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val screen = Robolectric.buildActivity(AppStart.resolve(intent)!!, intent).setup().visible().get()
            val events = java.util.concurrent.CopyOnWriteArrayList<PlaybackEvent>()
            var player: Player2? = null
            fun decoding() = decoded.get() && server.log.readText().contains(Regex("seg-\\d+\\.m4s -> 200"))
            AppStart.waitFor(60_000) {
                PlayerDi.getPlayerSession()?.takeIf { it !== player }?.let {
                    player = it
                    it.events.allEventsObservable.subscribe { e -> events += e }
                }
                decoding() || events.any { it is PlayerEvent.ErrorEvent } || server.log.readText().contains("PlaybackInfo -> 403")
            }
            return screen to events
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
