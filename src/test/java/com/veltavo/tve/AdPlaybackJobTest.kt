package com.veltavo.tve

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * Server-side ads and progress through the app's own playback: the video's playback info carries an
 * SSAI timeline with a 2 s pre-roll at 0. Played from the start, the ad SDK's overlay counts the
 * pre-roll down over the player, the pre-roll's beacons reach the ad server as the playhead passes
 * them, and the player reports how far the video is watched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlaybackJobsTest.DrmModule::class, AdPlaybackJobTest.Display::class])
class AdPlaybackJobTest {

    /** The device's display: Robolectric's SurfaceView holder has no surface, so the player would draw
     *  no frame (and its first drawn frame is what starts the ad timeline). */
    @Implements(SurfaceView::class)
    class Display : ShadowSurfaceView() {
        private val display = object : FakeSurfaceHolder() {
            private val surface = Surface(SurfaceTexture(0))
            override fun getSurface(): Surface = surface
            override fun getSurfaceFrame(): Rect = Rect(0, 0, 1280, 720)
        }

        @Implementation
        override fun getHolder(): SurfaceHolder = display
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePreRollPlaysFirstWithItsCountdownAndBeaconsAndProgressIsReported() {
        // The pre-roll plays while the player starts: the first countdown the overlay shows is kept
        // as it comes up.
        var countdown: String? = null
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) =
                activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
                    val view = activity.findViewById<TextView>(com.veltavo.adtech.sdk.R.id.txt_ad_countdown_timer)
                    if (countdown == null && view?.isShown == true && view.text.isNotBlank()) countdown = view.text.toString()
                }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        PlaybackJobsTest.play("/video/harbor-lights/harbor-lights-s1e1", server)

        assertTrue(AppStart.waitFor(10_000) { countdown != null })
        val beacons = listOf("breakStart", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete", "breakEnd")
        assertTrue(AppStart.waitFor(20_000) { beacons.all { server.log.readText().contains("/beacon/$it?") } })
        assertTrue(AppStart.waitFor(20_000) { server.log.readText().contains("POST /playback/report/video/1011?position=") })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("ad-playback")
    }
}
