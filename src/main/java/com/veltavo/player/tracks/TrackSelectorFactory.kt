/*
 * Builds the ViewportTrackSelector with the viewport limited to the current display size.
 */
package com.veltavo.player.tracks

import android.content.Context
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.utils.DisplaySizeProvider
import com.veltavo.player.utils.log.PsdkLogger

object TrackSelectorFactory {
    fun createTrackSelector(context: Context): ViewportTrackSelector {
        val viewPort = DisplaySizeProvider.getDisplaySize(context)
        // On non-television devices the viewport may swap width and height with orientation, while
        // on television it stays fixed.
        val isMobile = !context.isTelevision()
        val parametersBuilder =
            DefaultTrackSelector.Parameters.Builder(context).setViewportSize(
                viewPort.x,
                viewPort.y,
                isMobile
            )
        PsdkLogger.debug("4K- Track selector viewport size " + viewPort.x + ", " + viewPort.y)
        return ViewportTrackSelector(context = context).apply {
            setParameters(parametersBuilder)
        }
    }
}
