package com.veltavo.luna.templateengine

/**
 * The side of the template engine that binds templates to page items.
 */
interface TemplateBinder
