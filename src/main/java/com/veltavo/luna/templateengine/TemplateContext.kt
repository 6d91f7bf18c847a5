package com.veltavo.luna.templateengine

/**
 * What a navigation comes from.
 */
sealed class TemplateContext {
    data class Video(val videoContext: VideoContext) : TemplateContext()
}
