/*
 * Maps three known player stream providers to ad-tech playback modes; any other provider yields
 * null for callers to handle.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.player.common.models.StreamProvider

internal fun StreamProvider.toStreamProvider(): PlaybackMode? {
    return when (this) {
        StreamProvider.BOLT -> PlaybackMode.BOLT
        StreamProvider.GPS -> PlaybackMode.GPS
        StreamProvider.WISTERIA -> PlaybackMode.WISTERIA
        else -> null
    }
}
