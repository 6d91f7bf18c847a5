/*
 * Describes attributes holding two playback positions, one in the stream and one in the content.
 */
package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Position as PlaybackTime

interface PlayheadAttributes : Attributes {
    val streamPosition: PlaybackTime
    val contentPosition: PlaybackTime
}
