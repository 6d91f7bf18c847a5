/*
 * Defines the closed set of events the module emits: Start carries playback info and session
 * settings, lifecycle signals are singletons, and chapter and ad starts carry attribute maps.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.kantar.Market

sealed class AdEvent : Event {
    data class Start(
        val listener: PlaybackInfo,
        val site: String,
        val appName: String,
        val market: Market,
        val playerName: String,
        val playerVersion: String
    ) : AdEvent()

    object Stop : AdEvent()
    object Resume : AdEvent()
    object Pause : AdEvent()
    /**
     * Attribute values may be null.
     */
    data class ChapterStarted(val attrs: Map<String, Any?>) : AdEvent()
    object ChapterEnded : AdEvent()
    data class AdStarted(val attrs: Map<String, Any?>) : AdEvent()

    // Errors
    data class Error(val throwable: Throwable) : AdEvent()
}
