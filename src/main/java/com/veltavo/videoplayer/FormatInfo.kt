/*
 * Copies the fields of an ExoPlayer Format into a VideoRendererFormat event.
 */
package com.veltavo.videoplayer

import com.veltavo.videoplayer.common.core.PlayerEvent
import com.google.android.exoplayer2.Format

internal class FormatInfo(
        private val fmt: Format
) {
    /**
     * resFormat is "1920x1080"-style text only when both sizes are known and is empty otherwise;
     * width and height pass through raw, even as NO_VALUE, and null codecs become empty.
     */
    fun toFormatInfo() = PlayerEvent.VideoRendererFormat(
            frameRate = fmt.frameRate,
            bitRate = fmt.bitrate,
            resFormat = if (fmt.width != Format.NO_VALUE && fmt.height != Format.NO_VALUE) {
                "${fmt.width}x${fmt.height}"
            } else {
                ""
            },
            width = fmt.width,
            height = fmt.height,
            codec = fmt.codecs.orEmpty()
    )
}
