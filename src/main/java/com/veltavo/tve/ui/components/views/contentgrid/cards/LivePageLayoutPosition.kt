package com.veltavo.tve.ui.components.views.contentgrid.cards

/**
 * The pages of the live page's view flipper, in child order: the ordinal is the child index.
 */
enum class LivePageLayoutPosition {
    LIVE_PAGE_UP_NEXT_TEXT_LAYOUT_POSITION,
    LIVE_PAGE_HIGHLIGHT_LARGE_LAYOUT_POSITION,
    LIVE_PAGE_HIGHLIGHT_MINI_LAYOUT_POSITION
}
