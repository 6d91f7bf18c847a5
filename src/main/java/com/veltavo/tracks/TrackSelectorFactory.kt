/*
 * Builds the player's DefaultTrackSelector with its viewport set to the display size, so video
 * selection favors tracks that fit the screen. The viewport orientation can change only outside TV
 * mode.
 */
package com.veltavo.tracks

import android.content.Context
import com.veltavo.common.isTvMode
import com.veltavo.utils.log.DiscoLogger as AppLogger
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

object TrackSelectorFactory {

    fun createTrackSelector(context: Context): DefaultTrackSelector {
        val maxVideoSize = com.veltavo.utils.display.DisplayUtils.getDisplaySize(context)

        // The viewport orientation may change unless the device is in TV mode.
        val parametersBuilder = DefaultTrackSelector.ParametersBuilder(context)
            .setViewportSize(maxVideoSize.x, maxVideoSize.y, !context.isTvMode())

        AppLogger.debug("4K- Track selector viewport size ${maxVideoSize.x}, ${maxVideoSize.y}")

        // The prepared builder is applied right after construction, so the selector starts with
        // the viewport limits already set.
        return DefaultTrackSelector(context).apply { setParameters(parametersBuilder) }
    }
}
