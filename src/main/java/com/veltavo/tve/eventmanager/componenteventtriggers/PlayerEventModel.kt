/*
 * Immutable value holding the content, element, up-next and click-through details of one player
 * interaction, compared by value as a data class.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.luna.data.models.Video2
import com.veltavo.tve.ui.components.utils.ElementType

data class PlayerEventModel(
    val contentId: String?,
    val element: ElementType,
    val upNextVideoItem: Video2?,
    val contentType: String?,
    val clickThroughUrl: String,
    val internalName: String,
)
