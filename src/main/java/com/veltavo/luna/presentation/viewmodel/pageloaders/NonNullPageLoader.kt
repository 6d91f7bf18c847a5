/*
 * Wraps the component loader so that a load runs only when a page is passed in.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest

class NonNullPageLoader(
        pageLoaderParams: PageLoaderParams<List<LunaComponent>>,
        pageLoadRequest: PageLoadRequest,
        userAnalyticsFeature: UserAnalyticsFeature,
        getPageUseCase: PageProvider
) : ComponentPageLoader(pageLoaderParams, pageLoadRequest, userAnalyticsFeature, getPageUseCase) {

    override fun load(preLoadedPage: Page?) {
        // With a null page the inherited load is skipped, so no page is fetched and the refresh
        // callback is not reached through this loader.
        preLoadedPage?.run {
            super.load(this)
        }
    }
}
