package com.veltavo.luna.templateengine

/** The page's loader as a component sees it: it asks for page loads and can stop the running ones. */
interface ComponentUpdater : Dimensions {
    /** Stops the page and collection loads still running. */
    fun cancel()
}
