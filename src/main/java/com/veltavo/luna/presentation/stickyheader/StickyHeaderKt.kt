/*
 * Detects a sticky top player or taxonomy component and can drop it, leaving the rest of the list.
 */
package com.veltavo.luna.presentation.stickyheader

import com.veltavo.luna.templateengine.ComponentRenderer

 fun List<ComponentRenderer>.filterStickyItems(): List<ComponentRenderer> {
    return if (isTopItemSticky) {
        drop(1)
    } else {
        this
    }
}


 val List<ComponentRenderer>.isTopItemSticky: Boolean
    get() {
        if (this.isEmpty()) {
            return false
        }
        val topComponentRenderer = this.first()

        // An empty list is false; otherwise the first item must be sticky and either have one of
        // these types or be flagged isPlayer.
        return topComponentRenderer.isSticky && (topComponentRenderer.componentType in arrayOf(
            "playlist-player",
            "player",
            "taxonomy-container"
        ) || topComponentRenderer.isPlayer)
    }
