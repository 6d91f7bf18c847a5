package com.veltavo.adtech.eventstreams.schema

/**
 * An ad break starting or completing.
 */
interface AdEvent {
    val action: Action

    enum class Action(val value: String) {
        START("start"),
        COMPLETE("complete")
    }
}
