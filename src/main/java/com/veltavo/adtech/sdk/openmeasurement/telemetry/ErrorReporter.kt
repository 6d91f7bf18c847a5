/*
 * Reporting contract for the two OM failure kinds. Both take a message, the playable, content and
 * stream position snapshots and the playback id.
 */
package com.veltavo.adtech.sdk.openmeasurement.telemetry

import com.veltavo.player.common.models.Playable

interface ErrorReporter {
    fun reportSdkInitializationError(
        message: String,
        playable: Playable,
        contentPositionSnapshot: Long,
        streamPositionSnapshot: Long,
        playbackId: String
    )

    fun reportAdVerificationError(
        message: String,
        playable: Playable,
        contentPositionSnapshot: Long,
        streamPositionSnapshot: Long,
        playbackId: String
    )
}
