/*
 * Sealed family of remote cast player events. The events that carry no data are singleton objects,
 * while the device and position events carry values that default to empty or null.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.models.ContentMetadata

sealed class CastRemotePlayerEvent2 : PlaybackEvent() {
    object CastRemoteConnectEvent : CastRemotePlayerEvent2()
    class CastRemoteDeviceSelectedEvent(val deviceName: String = "", val contentMetadata: ContentMetadata? = null) : CastRemotePlayerEvent2()
    object CastRemoteSkipEvent : CastRemotePlayerEvent2()
    object CastRemotePauseEvent : CastRemotePlayerEvent2()
    class CastRemoteDeviceNameEvent(val deviceName: String = "") : CastRemotePlayerEvent2()
    /**
     * Defaults to null when no position is given.
     */
    class CastRemoteLastPositionEvent(val lastCastPositionMs: Long? = null) : CastRemotePlayerEvent2()
}
