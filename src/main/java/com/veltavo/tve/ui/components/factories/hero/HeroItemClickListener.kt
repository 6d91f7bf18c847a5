/*
 * Contract for hero click handlers: react to a tapped item with its position and title, and accept
 * a replacement renderer.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.ComponentRenderer
import org.koin.core.component.KoinComponent

interface HeroItemClickListener<T> : KoinComponent {
    fun onItemClick(
        heroModel: T,
        position: Int,
        title: String?
    )

    fun setComponentRenderer(componentRenderer: ComponentRenderer)
}
