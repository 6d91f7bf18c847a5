/*
 * Contract for video player analytics: cast events and stops, component clicks, playback start
 * clicks with an optional cast type, and helpers that read a content item's title and id, the
 * title helper accepting null.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.tve.ui.components.utils.ElementType

interface VideoPlayerEventListener {
    fun onCastEvent(event: PlayerEventModel)
    fun triggerCastEvent(contentId: String, castType: CastType?)
    fun triggerComponentClick(element: ElementType)
    fun triggerCastStop()
    fun getItemTitle(item: ContentItem?): String?
    fun getItemId(item: ContentItem): String?
    fun triggerVideoPlayerStartClickEvent(item: ContentItem?, castType: CastType? = null)
}
