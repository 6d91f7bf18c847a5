/*
 * Fetches a page, builds its components, runs them through the caller's transformer and hands them
 * to the refresh callback, timing the load for analytics. Each subscription goes into the shared
 * CompositeDisposable, which the next load clears first.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.templateengine.ComponentBuilder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.Calendar

open class UrlPageLoader(
        private val pageLoaderParams: PageLoaderParams<List<LunaComponent>>,
        private val pageLoadRequest: PageLoadRequest,
        userAnalyticsFeature: UserAnalyticsFeature,
        getPageUseCase: PageProvider
) : BasePageLoader(pageLoadRequest, getPageUseCase, userAnalyticsFeature), AppKoinComponent {

    override fun load(preLoadedPage: Page?) {
        // clear() disposes everything in the shared container, which cancels an earlier load still
        // in flight and anything else added there.
        pageLoaderParams.compositeDisposable.clear()
        var currentPageName = ""
        var currentSlug = ""
        val pageLoadStartTime = Calendar.getInstance().timeInMillis

        loadPage(preLoadedPage)
                .map { page ->
                    currentPageName = page.name.orEmpty()
                    currentSlug = page.slug.orEmpty()
                    templateEngineLazy.buildComponents(page, pageLoadRequest)
                }
                .compose(pageLoaderParams.requestTransformer.invoke())
                .subscribe(
                        { components ->
                            val pageLoadDurationMs = Calendar.getInstance().timeInMillis - pageLoadStartTime
                            // The duration covers fetch, build and transformer, so a start of 1000
                            // ms and a success at 1350 ms report 350.
                            trackPageLoad(pageLoadRequest, currentPageName, currentSlug, pageLoadDurationMs)
                            pageLoaderParams.onPageRefreshedCallback(components)

                        },
                        {
                            // On error the refresh callback is never called.
                            trackLoadFailure(pageLoadRequest)
                            Timber.e(it, "Failed to fetch page")
                        }
                ).addTo(pageLoaderParams.compositeDisposable)
    }

    private val scope = getKoin()
    /**
     * Resolved on first use inside map, once a page has arrived.
     */
    private val templateEngineLazy by lazy { scope.get<ComponentBuilder>() }

}
