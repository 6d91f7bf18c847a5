/*
 * Single-method hook mapping a list of component renderers to a filtered list.
 */
package com.veltavo.luna.presentation.interfaces

import com.veltavo.luna.templateengine.ComponentRenderer

fun interface ComponentRendererFilter {
    fun filter(componentRenderers: List<ComponentRenderer>): List<ComponentRenderer>
}
