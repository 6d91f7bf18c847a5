package com.veltavo.luna.templateengine

/**
 * Receives the page loads a rendered component asks for; null asks to reload the current page.
 */
interface Dimensions {
    fun onPageLoadRequest(pageLoadRequest: PageLoadRequest?)

    /** Reloads the current page. */
    fun requestPage() = onPageLoadRequest(null)
}
