/*
 * Sends the fetched or preloaded Page, unchanged, to the params callback, after passing it through
 * the params' request transformer.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.Page
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * A simple loader that gets the requested page from the data layer and does nothing else with it.
 */
open class SimplePageLoader(
    private val pageLoaderParams: PageLoaderParams<Page>,
    private val pageLoadRequest: PageLoadRequest,
    userAnalyticsFeature: UserAnalyticsFeature,
    getPageUseCase: PageProvider
) : BasePageLoader(pageLoadRequest, getPageUseCase, userAnalyticsFeature), AppKoinComponent {

    override fun load(preLoadedPage: Page?) {
        // Clearing first disposes any load still running on the same params, so only the latest
        // request can reach the callback.
        pageLoaderParams.compositeDisposable.clear()
        loadPage(preLoadedPage)
            .compose(pageLoaderParams.requestTransformer())
            .subscribe(
                { page ->
                    pageLoaderParams.onPageRefreshedCallback(page)
                }, { error ->
                    trackLoadFailure(pageLoadRequest)
                    // Unlike ComponentPageLoader, no load-time event is sent on success. Errors
                    // are tracked as failures and logged, and the callback is not invoked.
                    Timber.e(
                        error,
                        "Failed to fetch page"
                    )
                }
            )
            .addTo(pageLoaderParams.compositeDisposable)
    }
}
