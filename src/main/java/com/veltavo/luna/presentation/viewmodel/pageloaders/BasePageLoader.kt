/*
 * Base for the page loaders: it picks where a page comes from and sends the two analytics events,
 * while subclasses override load to subscribe and deliver the result. loadPage either uses a page
 * the caller already has or fetches one through the page provider, using the request's name and
 * params.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.analytics.AnalyticsEvents
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.Single

open class BasePageLoader(
    private val pageLoadRequest: PageLoadRequest,
    private val getPageUseCase: PageProvider,
    private val userAnalyticsFeature: UserAnalyticsFeature
) {
    open fun load(preLoadedPage: Page? = null) {
        throw NullPointerException()
    }

    /**
     * A non-null preLoadedPage is emitted as it is, so the provider is not called at all.
     */
    open protected fun loadPage(preLoadedPage: Page?): Single<Page> {
        return if (preLoadedPage != null) {
            Single.just(preLoadedPage)
        } else {
            getPageUseCase.getPage(pageLoadRequest.pageName, pageLoadRequest.params)
        }
    }

    /**
     * Sends the successful-load event with the elapsed milliseconds, tagged with the request
     * passed in here rather than the one given to the constructor.
     */
    protected fun trackPageLoad(pageLoadRequest: PageLoadRequest, pageUid: String, routeId: String, loadingTime: Long) {
        userAnalyticsFeature.trackEvent(
            AnalyticsEvents.pageLoad(
                pageUid,
                routeId,
                loadingTime
            ),
            pageLoadRequest
        )
    }

    protected fun trackLoadFailure(pageLoadRequest: PageLoadRequest) {
        userAnalyticsFeature.trackEvent(
            AnalyticsEvents.pageLoadError(),
            pageLoadRequest
        )
    }
}
