/*
 * Picks a page loader for a request by its content link type, getting the analytics feature and
 * the matching page use case from Koin each time a loader is created. URL and SHOW links fetch
 * through FilteredPageUseCase, ALIAS links through PageByNameUseCase, and PLAYLIST_PLAYER gets a
 * PreLoadedPageLoader backed by PageByNameUseCase.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.Page
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.PageByNameUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 *  A factory responsible for creating a [BasePageLoader] from the given params.
 */
internal class PageLoaderFactory(
    private val pageLoaderParams: PageLoaderParams<Page>
) : PageLoaderProvider, AppKoinComponent {

    override fun createLoader(pageLoadRequest: PageLoadRequest): BasePageLoader {
        val userAnalyticsFeature = getKoin().get<UserAnalyticsFeature>()
        // This when has no else branch, so it must list every ContentLinkType, and a new type
        // needs its own branch here.
        return when (pageLoadRequest.contentLinkType) {
            ContentLinkType.URL,
            ContentLinkType.SHOW -> SimplePageLoader(pageLoaderParams, pageLoadRequest, userAnalyticsFeature, getKoin().get<FilteredPageUseCase>())
            ContentLinkType.ALIAS -> SimplePageLoader(pageLoaderParams, pageLoadRequest, userAnalyticsFeature, getKoin().get<PageByNameUseCase>())
            ContentLinkType.PLAYLIST_PLAYER -> PreLoadedPageLoader(pageLoaderParams, pageLoadRequest, userAnalyticsFeature, getKoin().get<PageByNameUseCase>())
        }
    }
}
