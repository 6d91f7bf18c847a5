package com.veltavo.tve.presentation

import com.veltavo.luna.templateengine.LayoutFactory

/**
 * Holds the layout factories that are available for building pages.
 */
class PageFactoryHolder(
    val pageFactories: List<LayoutFactory>
)
