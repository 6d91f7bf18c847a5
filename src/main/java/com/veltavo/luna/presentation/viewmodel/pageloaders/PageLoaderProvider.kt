package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * An interface for a delegate responsible for creating a [BasePageLoader].
 */
interface PageLoaderProvider {
    /**
     * Picks the loader type from the request's content link type.
     */
    fun createLoader(pageLoadRequest: PageLoadRequest): BasePageLoader
}
