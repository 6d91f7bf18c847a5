package com.veltavo.luna.templateengine

/**
 * A page to open by its slug or id, with what led to it and the player title to show.
 */
data class NavigationRequest(
    val slugOrId: String,
    val nextVideoSource: TemplateContext? = null,
    val customPlayerTitle: String = ""
)
