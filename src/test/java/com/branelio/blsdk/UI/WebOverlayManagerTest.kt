package com.branelio.blsdk.UI

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.branelio.blsdk.BLCore.PlaybackController
import com.branelio.blsdk.BLCore.PlaybackFlags
import com.branelio.blsdk.BLCore.PlayerListener
import com.branelio.blsdk.Vast.VastManager
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * The bridge view of an ad whose page opens no overlay is dropped after 15 seconds on the main
 * thread, which owns the views, and the timeout is reported.
 */
@RunWith(RobolectricTestRunner::class)
class WebOverlayManagerTest {
    @Test
    fun aBridgeViewWithNoOverlayIsDroppedOnTheMainThreadAfterFifteenSeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val timeoutThread = AtomicReference<Thread>()
        val listener = object : PlayerListener {
            override fun onBridgeTimeout() = timeoutThread.set(Thread.currentThread())
        }
        PlaybackController.getInstance().flags = PlaybackFlags()
        PlaybackController.getInstance().listener = WeakReference(listener)
        val manager = WebOverlayManager.getInstance().apply { bridgeViews.clear(); overlayOpen = false }
        manager.setContextRef(WeakReference(activity))
        manager.setContainerRef(WeakReference(container))

        manager.loadBridgeView("about:blank")
        assertEquals(1, container.childCount)
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        // Should the timeout run on a thread of its own, it comes 15 real seconds later.
        val deadline = System.currentTimeMillis() + 20_000
        while (timeoutThread.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(100)

        assertEquals(Looper.getMainLooper().thread, timeoutThread.get())
        assertTrue(container.childCount == 0 && manager.bridgeViews.isEmpty())
    }

    @Test
    fun aLaterBridgeViewIsDroppedAfterAnEarlierOverlayOpenedAndClosed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        var timeouts = 0
        val listener = object : PlayerListener {
            override fun onBridgeTimeout() { timeouts++ }
        }
        PlaybackController.getInstance().flags = PlaybackFlags()
        PlaybackController.getInstance().listener = WeakReference(listener)
        val manager = WebOverlayManager.getInstance().apply { bridgeViews.clear(); overlayOpen = false }
        manager.setContextRef(WeakReference(activity))
        manager.setListener(PlaybackController.getInstance())

        manager.loadBridgeView("about:blank")
        manager.handleBridgeMessage(null, """{"cmd":"onOverlayOpen"}""", null)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        manager.closeCurrentView()
        // The next ad's view, whose page opens no overlay: the first view's timeout leaves it alone.
        manager.setContainerRef(WeakReference(container))
        manager.loadBridgeView("about:blank")
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(1, container.childCount)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)

        assertTrue(container.childCount == 0 && manager.bridgeViews.isEmpty())
        assertEquals(1, timeouts)
    }

    @Test
    fun aPageMessageAfterTheViewClosedStillReachesTheListener() {
        var micrositeClosed = false
        val listener = object : PlayerListener {
            override fun onMicrositeClose() { micrositeClosed = true }
        }
        PlaybackController.getInstance().flags = PlaybackFlags().apply { setMicrositeOpen(true) }
        PlaybackController.getInstance().listener = WeakReference(listener)
        val manager = WebOverlayManager.getInstance().apply { bridgeViews.clear(); overlayOpen = false }
        manager.setListener(PlaybackController.getInstance())

        // The page's message comes after a close or timeout emptied the queue.
        manager.handleBridgeMessage(null, """{"cmd":"onMicrositeClose"}""", null)

        assertTrue(micrositeClosed && !PlaybackController.getInstance().flags.micrositeOpen)
    }

    @Test
    fun aDismissalFiresTheAdsCloseTrackingNotItsAcceptance() {
        val fired = mutableListOf<String>()
        val controller = PlaybackController.getInstance()
        val saved = controller.vast
        controller.listener = WeakReference(object : PlayerListener {})
        controller.vast = object : VastManager() {
            override fun trackEvents(trackingEvents: JSONArray) { fired += trackingEvents.getString(0) }
        }.apply { setVastSource("""{"url":"about:blank","trackingEvents":{"acceptInvitation":["http://t/accept"],"close":["http://t/close"]}}""") }
        try {
            controller.onDismissed()
        } finally {
            controller.vast = saved
        }

        assertEquals(listOf("http://t/close"), fired)
    }
}
