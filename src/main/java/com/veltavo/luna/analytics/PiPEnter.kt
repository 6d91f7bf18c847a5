/*
 * Event keyed by the PiPEnter tag, with parameters that default to empty.
 */
package com.veltavo.luna.analytics

data class PiPEnter(override val value: Map<String,String> = mutableMapOf()):
    BaseEvent(EventType.PipEnterType.tag,value)
