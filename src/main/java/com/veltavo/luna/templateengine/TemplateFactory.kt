package com.veltavo.luna.templateengine

/**
 * Makes the [LunaComponent] for each page item whose template is [templateName].
 */
abstract class TemplateFactory(val templateName: String) {
    abstract fun create(templateId: String): LunaComponent

    /** Whether this factory builds components of [templateId] now; the page leaves the others out. */
    open fun isSupported(templateId: String): Boolean = true
}
