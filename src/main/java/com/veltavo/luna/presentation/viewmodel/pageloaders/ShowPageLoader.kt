/*
 * Loads a show page by passing the components from the inherited fetch to ShowComponentsLoader for
 * request-specific loading, then delivers the results on the Android main thread through the
 * inherited subscription.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.presentation.viewmodel.helpers.ShowComponentsLoader
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.android.schedulers.AndroidSchedulers

class ShowPageLoader(
        pageLoaderParams: PageLoaderParams<List<LunaComponent>>,
        pageLoadRequest: PageLoadRequest,
        userAnalyticsFeature: UserAnalyticsFeature,
        getPageUseCase: PageProvider
) : ComponentPageLoader(pageLoaderParams, pageLoadRequest, userAnalyticsFeature, getPageUseCase) {

    private val scope = getKoin()
    /**
     * Resolved from the Koin instance captured at construction, and only on the first load that
     * reaches the flatMap.
     */
    val helper by lazy { scope.get<ShowComponentsLoader>() }

    override fun load(preLoadedPage: Page?) {
        fetchComponents(preLoadedPage)
                .flatMap {
                    helper.loadComponentsForRequest(pageLoadRequest, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeComponents()
    }

}
