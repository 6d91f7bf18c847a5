/*
 * Builds loaders for URL and SHOW requests only, resolving analytics and FilteredPageUseCase from
 * Koin each time a loader is created and sharing one params instance across them.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest

class SimplePageLoaderFactory(
        private val pageLoaderParams: PageLoaderParams<List<LunaComponent>>
) : PageLoaderProvider, AppKoinComponent {

    override fun createLoader(pageLoadRequest: PageLoadRequest): BasePageLoader {
        // ALIAS, PLAYLIST_PLAYER or any other type reaches the else branch and throws
        // IllegalArgumentException, so callers must pass only the two handled types.
        return when (pageLoadRequest.contentLinkType) {
            // Unlike the Koin factory, this one maps URL requests to UrlPageLoader rather than
            // ComponentPageLoader.
            ContentLinkType.URL -> UrlPageLoader(
                    pageLoaderParams,
                    pageLoadRequest,
                    getKoin().get<UserAnalyticsFeature>(),
                    getKoin().get<FilteredPageUseCase>()
            )
            ContentLinkType.SHOW -> ShowPageLoader(
                    pageLoaderParams,
                    pageLoadRequest,
                    getKoin().get<UserAnalyticsFeature>(),
                    getKoin().get<FilteredPageUseCase>()
            )
            else -> throw IllegalArgumentException("Unhandled type")
        }

    }
}
