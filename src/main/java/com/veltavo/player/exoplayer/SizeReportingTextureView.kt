/*
 * The TextureView counterpart of the size-reporting surface view: each size change publishes the
 * new width and height before the base handles it.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.view.TextureView

import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.events.EventPublisher

@Suppress("ViewConstructor")
class SizeReportingTextureView @JvmOverloads constructor(
        context: Context,
        private val eventPublisher: EventPublisher,
): TextureView(context) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        eventPublisher.publish(PlayerVideoViewSizeChangedEvent(w, h))
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
