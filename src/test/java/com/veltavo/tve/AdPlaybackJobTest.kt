package com.veltavo.tve

import android.app.Activity
import android.app.Application
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.ImageReader
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Server-side ads and progress through the app's own playback: the video's playback info carries an
 * SSAI timeline with a 2 s pre-roll at 0. Played from the start, the ad SDK's overlay counts the
 * pre-roll down over the player, the pre-roll's beacons reach the ad server as the playhead passes
 * them, and the player reports how far the video is watched as often as the playback info says.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlaybackJobsTest.DrmModule::class, AdPlaybackJobTest.Display::class])
class AdPlaybackJobTest {

    /** The device's display: Robolectric's SurfaceView holder has no surface, so the player would draw
     *  no frame (and its first drawn frame is what starts the ad timeline). An image reader's surface
     *  is valid in the native graphics mode too, which draws the screen's picture. */
    @Implements(SurfaceView::class)
    class Display : ShadowSurfaceView() {
        private val display = object : FakeSurfaceHolder() {
            private val surface = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2).surface
            override fun getSurface(): Surface = surface
            override fun getSurfaceFrame(): Rect = Rect(0, 0, 1280, 720)
        }

        @Implementation
        override fun getHolder(): SurfaceHolder = display
    }

    /** The main looper's scheduler on the looper's clock: Rx times a repeating timer (its next tick) by its
     *  scheduler's clock, which is otherwise the wall clock, while the looper and the playhead keep the test's. */
    private class LooperClock(private val looper: Scheduler = AndroidSchedulers.from(Looper.getMainLooper())) : Scheduler() {
        override fun now(unit: TimeUnit) = unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        override fun createWorker(): Worker = object : Worker() {
            private val worker = looper.createWorker()
            override fun now(unit: TimeUnit) = this@LooperClock.now(unit)
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit) = worker.schedule(run, delay, unit)
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }

    /** The app's timers (the progress reports' and the playhead polling's among them) run on the main looper and its clock, as the playhead does. */
    @Before
    fun setUp() = LooperClock().let { clock ->
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        stopKoin()
    }

    @Test
    fun thePreRollPlaysFirstWithItsCountdownAndBeaconsAndProgressIsReported() {
        // The pre-roll plays while the player starts: the first countdown the overlay shows is kept
        // as it comes up, with a picture of the screen.
        var countdown: String? = null
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) =
                activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
                    val view = activity.findViewById<TextView>(com.veltavo.adtech.sdk.R.id.txt_ad_countdown_timer)
                    if (countdown == null && view?.isShown == true && view.text.isNotBlank()) {
                        countdown = view.text.toString()
                        AppStart.capture(activity, File(System.getProperty("java.io.tmpdir"), "ad-overlay.png"))
                    }
                }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        PlaybackJobsTest.play("S1 E1: Low Tide", server)

        assertTrue(AppStart.waitFor(10_000) { countdown != null })
        val beacons = listOf("breakStart", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete", "breakEnd")
        assertTrue(AppStart.waitFor(20_000) { beacons.all { server.log.readText().contains("/beacon/$it?") } })
        // The playback info's interval is one 2 s segment of the stand-in's stream: two reports in a
        // row lie that far apart.
        val reports = { Regex("POST /playback/report/video/1011\\?position=(\\d+)").findAll(server.log.readText()).map { it.groupValues[1].toLong() }.toList() }
        assertTrue(AppStart.waitFor(20_000) { reports().size >= 2 })
        assertEquals(2_000.0, (reports()[1] - reports()[0]).toDouble(), 500.0)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("ad-playback")
    }
}
