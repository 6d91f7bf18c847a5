/*
 * Ad plugin events: roll start and end always pass their data, defaulting to NoAdBreak, up to
 * eventData, while the two object events leave it null.
 */
package com.veltavo.videoplayer.common.plugin.ads

/**
 * Ad plugin events, optionally carrying [AdEventData].
 */
sealed class AdPluginEvent(open val eventData: AdEventData? = null) {
    data class AdRollStart(val data: AdEventData = AdEventData.AdBreak.NoAdBreak) : AdPluginEvent(data)
    data class AdRollEnd(val data: AdEventData = AdEventData.AdBreak.NoAdBreak) : AdPluginEvent(data)
    object AdEmptyEvent : AdPluginEvent()
    object AdNoDataEvent : AdPluginEvent()
}
