package com.veltavo.tve.ui.components.factories.tabbed.content

/**
 * The layouts of a tabbed-content component by template id: show detail (seasons and episodes)
 * or highlight (channels and their schedule). Any other template id has none.
 */
enum class TabbedContentHighlight(val value: String) {
    DETAIL("detail"),
    HIGHLIGHT("highlight");

    companion object {
        fun fromValue(value: String?): TabbedContentHighlight? = values().firstOrNull { it.value == value }
    }
}
