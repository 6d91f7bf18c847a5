package com.veltavo.luna.templateengine

/** The page's loader as a component sees it: it asks for page loads, and timed refreshes (DateRangeFilter). */
interface ComponentUpdater : Dimensions {
    /** Stops the page's updates: the timed refreshes asked for later are not run; loads already running go on. */
    fun cancel()
}
