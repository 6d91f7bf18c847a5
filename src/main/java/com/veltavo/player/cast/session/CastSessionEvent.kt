/*
 * Closed set of Cast session lifecycle events: most carry no data, while Started holds the device
 * name and Ended holds what was playing when the session stopped.
 */
package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType

sealed class CastSessionEvent {

    object Suspended : CastSessionEvent()
    object Ending : CastSessionEvent()
    object Resuming : CastSessionEvent()
    object Resumed : CastSessionEvent()
    object ResumeFailed : CastSessionEvent()
    object StartFailed : CastSessionEvent()
    object PlaybackStart : CastSessionEvent()
    object Starting : CastSessionEvent()

    data class Started(val deviceName: String) : CastSessionEvent()
    data class Ended(val interruptedContentType: InterruptedContentType) : CastSessionEvent()

}
