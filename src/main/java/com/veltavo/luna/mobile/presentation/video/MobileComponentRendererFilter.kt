package com.veltavo.luna.mobile.presentation.video

import com.veltavo.luna.presentation.interfaces.ComponentRendererFilter
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * A phone or tablet page shows one player: later player rows are left out.
 */
internal class MobileComponentRendererFilter : ComponentRendererFilter {
    override fun filter(componentRenderers: List<ComponentRenderer>): List<ComponentRenderer> {
        val firstPlayer = componentRenderers.firstOrNull { it.isPlayer }
        return componentRenderers.filter { !it.isPlayer || it === firstPlayer }
    }
}
