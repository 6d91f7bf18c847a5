/*
 * True if streaming over mobile networks is allowed or playback is offline.
 */
package com.veltavo.player.config

internal fun PlayerConfig.isOfflineOrMobileStream(): Boolean {
    return streamOverMobileNetwork || offlinePlayback
}
