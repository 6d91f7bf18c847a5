/*
 * A SurfaceView that publishes its width and height on every size change.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.view.SurfaceView

import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.events.EventPublisher

@Suppress("ViewConstructor")
class SizeReportingSurfaceView @JvmOverloads constructor(
        context: Context,
        private val eventPublisher: EventPublisher,
) : SurfaceView(context) {
    override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int
    ) {
        // Published before the base handles the change, so listeners hear of the new size first.
        eventPublisher.publish(PlayerVideoViewSizeChangedEvent(w, h))
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
