/*
 * Declares the ad break event schema, which joins the break and playback attributes with an action
 * sent as its string value.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.BreakAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

/**
 * An ad break starting or completing.
 */
interface AdEvent : BreakAttributes, PlaybackAttributes {
    val action: Action

    enum class Action(val value: String) {
        START("start"),
        COMPLETE("complete")
    }
}
