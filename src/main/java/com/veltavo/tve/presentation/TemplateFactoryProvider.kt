/*
 * Source of the template factories to register.
 */
package com.veltavo.tve.presentation

import com.veltavo.luna.templateengine.TemplateFactory

interface TemplateFactoryProvider {
    fun getTemplates(): List<TemplateFactory>
}
