package com.veltavo.luna.templateengine

/**
 * The page layouts and component templates an app registers with the [TemplateEngine].
 */
data class TemplateFactories(
    val pageFactories: List<LayoutFactory>,
    val componentFactories: List<TemplateFactory>
)
