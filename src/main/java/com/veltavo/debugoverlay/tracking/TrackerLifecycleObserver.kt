/*
 * Ties the three debug trackers to a host lifecycle: on start each tracker starts, on stop each
 * releases, and on destroy this observer detaches itself.
 */
package com.veltavo.debugoverlay.tracking

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class TrackerLifecycleObserver(
    segmentInformationTracker: SegmentInformationTracker,
    errorInformationTracker: ErrorInformationTracker,
    tracksInformationTracker: TracksInformationTracker
) : LifecycleObserver {
    private val trackers = listOf(
        segmentInformationTracker,
        errorInformationTracker,
        tracksInformationTracker
    )

    /**
     * The owner must set this for onDestroy to unregister; if it stays null, destroy only leaves
     * it null.
     */
    var lifecycle: Lifecycle? = null

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        trackers.forEach { it.start() }
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Release clears subscriptions, so the next start resubscribes.
        trackers.forEach { it.release() }
    }
}
