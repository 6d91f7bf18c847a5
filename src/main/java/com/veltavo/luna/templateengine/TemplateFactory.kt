package com.veltavo.luna.templateengine

/**
 * Makes the [LunaComponent] for each page item whose template is [templateName].
 */
abstract class TemplateFactory(val templateName: String) {
    abstract fun create(templateId: String): LunaComponent
}
