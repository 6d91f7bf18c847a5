/*
 * Chooses and builds a page loader from a load request's content link type, giving every loader
 * the same shared params and resolving analytics and the page use case from Koin when the loader
 * is created. URL, SHOW and PLAYLIST_PLAYER loaders fetch through FilteredPageUseCase, while ALIAS
 * reuses the URL loader class but fetches through PageByNameUseCase.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.PageByNameUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest

class KoinPageLoaderFactory(
        private val params: PageLoaderParams<List<LunaComponent>>
) : PageLoaderProvider, AppKoinComponent {

    override fun createLoader(pageLoadRequest: PageLoadRequest): BasePageLoader {
        // This when is an expression with no else branch, so it must cover every ContentLinkType
        // case to compile, and any new type needs its own branch here.
        return when (pageLoadRequest.contentLinkType) {
            ContentLinkType.URL -> ComponentPageLoader(
                    params,
                    pageLoadRequest,
                    getKoin().get<UserAnalyticsFeature>(),
                    getKoin().get<FilteredPageUseCase>()
            )
            ContentLinkType.SHOW -> ShowPageLoader(
                    params,
                    pageLoadRequest,
                    getKoin().get<UserAnalyticsFeature>(),
                    getKoin().get<FilteredPageUseCase>()
            )
            ContentLinkType.ALIAS -> ComponentPageLoader(
                    params,
                    pageLoadRequest,
                    getKoin().get<UserAnalyticsFeature>(),
                    getKoin().get<PageByNameUseCase>()
            )
            ContentLinkType.PLAYLIST_PLAYER -> NonNullPageLoader(
                    params,
                    pageLoadRequest,
                    getKoin().get<UserAnalyticsFeature>(),
                    getKoin().get<FilteredPageUseCase>()
            )
        }
    }
}
