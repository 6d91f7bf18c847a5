package com.veltavo.luna.templateengine

/**
 * Gives the layout factory a page is drawn with.
 */
interface PageFactory {
    fun createLayout(layoutId: String): LayoutFactory
}
