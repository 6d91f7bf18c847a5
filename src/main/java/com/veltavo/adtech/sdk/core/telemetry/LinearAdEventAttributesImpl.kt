/*
 * Combines one ad's attributes, shared playback attributes and per-call playhead attributes into a
 * single ad-event attributes object, since Kotlin delegation forwards each attribute interface's
 * members to the matching constructor argument.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBaseEvent

internal data class LinearAdEventAttributesImpl(
    private val linearAdAttributes: LinearAdAttributes,
    private val playbackAttributes: PlaybackAttributes,
    private val playheadAttributes: PlayheadAttributes
) : LinearAdBaseEvent.LinearAdEventAttributes, LinearAdAttributes by linearAdAttributes, PlaybackAttributes by playbackAttributes, PlayheadAttributes by playheadAttributes
