/*
 * Loads a page serialized into the request itself, parsing it and handing it to the simple loader
 * instead of fetching it.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.Page
import com.veltavo.luna.data.models.PageFactory
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.PageLoadRequest

class PreLoadedPageLoader(
        pageLoaderParams: PageLoaderParams<Page>,
        private val pageLoadRequest: PageLoadRequest,
        userAnalyticsFeature: UserAnalyticsFeature,
        getPageUseCase: PageProvider
) : SimplePageLoader(pageLoaderParams, pageLoadRequest, userAnalyticsFeature, getPageUseCase) {

    override fun load(preLoadedPage: Page?) {
        // The preLoadedPage argument is ignored. first() throws on empty arguments, and the cast
        // throws unless the first argument is a String.
        val preloadedString = pageLoadRequest
                .arguments.first() as String
        super.load(PageFactory.fromString(preloadedString))
    }
}
