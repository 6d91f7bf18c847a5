/*
 * Event keyed by the PiPExit tag, with parameters that default to empty.
 */
package com.veltavo.luna.analytics

data class PiPExit(override val value: Map<String,String> = mutableMapOf()):
    BaseEvent(EventType.PipExitType.tag,value)
