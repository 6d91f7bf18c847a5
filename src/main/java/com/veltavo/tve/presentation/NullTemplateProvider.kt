/*
 * Template provider that never supplies a template.
 */
package com.veltavo.tve.presentation

import com.veltavo.luna.templateengine.Template

internal class NullTemplateProvider : TemplateProvider {
    override fun getTemplate(): Template? {
        return null
    }
}
