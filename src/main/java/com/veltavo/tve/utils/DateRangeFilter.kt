/*
 * Schedules one delayed page reload on a Handler, which by default runs on the main looper. Each
 * schedule call first cancels any pending run, so at most one refresh posted here is queued. The
 * shared runnable calls onPageLoadRequest with null when it fires.
 */
package com.veltavo.tve.utils

import android.os.Handler
import android.os.Looper
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.templateengine.Dimensions
import java.util.Date
import kotlin.ranges.coerceAtLeast

class DateRangeFilter(private val pageRequestListener: Dimensions, private val handler: Handler = Handler(Looper.getMainLooper())) {

    companion object {}

    private val refreshRunnable = Runnable {
        runRefresh()
    }

    fun cancelRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    fun scheduleRefreshAt(date: Date?) {
        cancelRefresh()
        date?.run {
            // Past dates clamp to 0, so the refresh runs as soon as the handler reaches it; a null
            // date only cancels.
            val delay = (time - Date().time).coerceAtLeast(0)
            handler.postDelayed(refreshRunnable, delay)
        }
    }

    fun scheduleRefreshAtMillis(time: Long) {
        cancelRefresh()
        if (time.isNotNull()) {
            val delay = (time - Date().time).coerceAtLeast(0)

            // the refresh runs a fixed extra delay after the given time
            val POOL_DELAY_EXTRA: Long = 30000 // 30s
            handler.postDelayed(refreshRunnable, delay + POOL_DELAY_EXTRA)
        }
    }

    fun scheduleRefreshForVideo(video: Video2) {
        cancelRefresh()
        // Videos that are not expiring or have no date only cancel the pending refresh; an expiry
        // 10 s ahead posts the refresh at 40 s.
        if (video.isExpiring && video.expirationDate.isNotNull()) {
            val delay = video.expirationDate?.let { (it.time - Date().time).coerceAtLeast(0) }
            // the refresh runs a fixed extra delay after the expiration date
            val POOL_DELAY_EXTRA: Long = 30000 // 30s
            delay?.let { handler.postDelayed(refreshRunnable, it + POOL_DELAY_EXTRA) }
        }
    }

    private fun runRefresh() {
        pageRequestListener.onPageLoadRequest(null)
    }
}
