/*
 * Builds trackers in two steps: createTracker binds a PlaybackSession and returns a builder, and
 * each builder.create call takes one linear ad's info and yields a listener for playhead-stamped
 * events.
 */
package com.veltavo.adtech.sdk.core.domain

internal interface PlaybackTrackerFactory {

    fun createTracker(playbackSession: PlaybackSession): PlaybackTrackerBuilder

    interface PlaybackTrackerBuilder {

        fun create(adPlayingConfig: AdModel.LinearAdInfo): PlaybackTrackerListener
    }

    interface PlaybackTrackerListener {

        /**
         * Each callback takes the playhead as a Long rather than the session's position type.
         */
        fun onInit(playhead: Long)

        fun onPlay(playhead: Long)

        fun onPause(playhead: Long)

        fun onSeekStart(playhead: Long)

        fun onSeekEnd(playhead: Long)

        fun onBuffer(playhead: Long)

        fun onResume(playhead: Long)

        fun onStop(playhead: Long)

        fun onHeartbeat(playhead: Long)

        fun onPlayheadUpdate(playhead: Long)
    }
}
