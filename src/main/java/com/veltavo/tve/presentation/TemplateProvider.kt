/*
 * Source of a single template, which may be absent.
 */
package com.veltavo.tve.presentation

import com.veltavo.luna.templateengine.Template

interface TemplateProvider {
    fun getTemplate(): Template?
}
