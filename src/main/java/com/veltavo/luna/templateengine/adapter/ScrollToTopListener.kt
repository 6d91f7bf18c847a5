package com.veltavo.luna.templateengine.adapter

/**
 * Asked by a bound component to scroll its page to the top.
 */
interface ScrollToTopListener {
    fun onScrollToTop()
}
