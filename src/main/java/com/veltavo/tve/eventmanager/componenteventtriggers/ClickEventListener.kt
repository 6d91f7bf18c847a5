/*
 * Contract for reporting a tap on a content item at a list position within a rendered component;
 * targetText defaults to null and immediately to true.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer

interface ClickEventListener {
    fun triggerClickEvent(
        collectionItem: ContentItem,
        position: Int,
        componentRenderer: ComponentRenderer,
        targetText: String? = null,
        immediately: Boolean = true,
    )
}
