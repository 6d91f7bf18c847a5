package com.veltavo.adtech.sdk.telemetry.kantar

import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

/**
 * A Kantar error event.
 *
 * Used for reporting errors that occur within the Kantar SDK
 */
internal data class KantarErrorEvent(override val attributes: KantarErrorEventAttributes) : LabeledEvent {
    /**
     * Event name and summary are fixed for every Kantar error; the span serializer writes summary
     * out as "subdomain".
     */
    override val name = "com.ralranex.adtech.kantar.kantarSdkError"
    override val summary = "kantar"

    /**
     * Combines named, playhead and playback attributes so a single object can carry all three
     * groups.
     */
    internal interface KantarErrorEventAttributes :
        NamedAttributes,
        PlayheadAttributes,
        PlaybackAttributes
}
