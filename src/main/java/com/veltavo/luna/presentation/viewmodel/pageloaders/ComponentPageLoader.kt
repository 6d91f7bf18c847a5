/*
 * Loads a page, turns it into a list of LunaComponent through the ComponentBuilder from Koin,
 * reports the load time, and hands the list to the params callback. load chains fetchComponents
 * into subscribeComponents. The subscription joins the shared CompositeDisposable, and
 * fetchComponents clears that first, so starting a new load disposes any earlier one still
 * running.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.Page
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.PageProvider
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.ComponentBuilder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.Calendar

/**
 * A base page loader that does the servers calls to retrieve a page and map its components.
 * This class is open so it can be overwritten to extend the existing logic.
 */
open class ComponentPageLoader(
    protected val pageLoaderParams: PageLoaderParams<List<LunaComponent>>,
    protected val pageLoadRequest: PageLoadRequest,
    userAnalyticsFeature: UserAnalyticsFeature,
    private val getPageUseCase: PageProvider
) : BasePageLoader(pageLoadRequest, getPageUseCase, userAnalyticsFeature), AppKoinComponent {

    /**
     * Resolved from Koin on first use, so the builder is only looked up once a page is actually
     * mapped.
     */
    private val templateEngine: ComponentBuilder by lazy { getKoin().get<ComponentBuilder>() }

    override fun loadPage(preLoadedPage: Page?): Single<Page> {
        return if (preLoadedPage != null) {
            Single.just(preLoadedPage)
        } else {
            getPageUseCase.getPage(pageLoadRequest.pageName, pageLoadRequest.params)
        }
    }

    override fun load(preLoadedPage: Page?) {
        fetchComponents(preLoadedPage)
            .subscribeComponents()
    }

    // PRIVATE

    protected fun fetchComponents(preLoadedPage: Page?): Single<List<LunaComponent>> {
        // Set inside map so that doOnSuccess, later in the same chain, can report the page's uid;
        // a null uid becomes an empty string.
        var pageUid: String = ""
        val startTimeMillis = Calendar.getInstance().timeInMillis
        pageLoaderParams.compositeDisposable.clear()
        return loadPage(preLoadedPage)
            .map { page ->
                pageUid = page.pageUid ?: ""
                templateEngine.buildComponents(page, pageLoadRequest)
            }
            .doOnSuccess {
                // The elapsed time covers both the fetch and building the components. The route id
                // is known only for a preloaded page and is empty otherwise.
                trackPageLoad(pageLoadRequest, pageUid, preLoadedPage?.routeId ?: "", Calendar.getInstance().timeInMillis - startTimeMillis)
            }
            .compose(pageLoaderParams.requestTransformer())
    }

    protected fun Single<List<LunaComponent>>.subscribeComponents() {
        subscribe(
            { components ->
                pageLoaderParams.onPageRefreshedCallback(components)
            }, { error ->
                trackLoadFailure(pageLoadRequest)
                // Failures are tracked and logged but never reach the callback.
                Timber.e(error, "Failed to fetch page")
            }
        ).addTo(pageLoaderParams.compositeDisposable)
    }
}
