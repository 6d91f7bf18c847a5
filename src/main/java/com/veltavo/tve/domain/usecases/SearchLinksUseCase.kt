/*
 * Wraps the search landing and results targets from the features config in a Single, using empty
 * strings for any missing config section.
 */
package com.veltavo.tve.domain.usecases

import io.reactivex.Single

class SearchLinksUseCase(private val getConfigUseCase: GetConfigUseCase) {

    fun getSearchTargetLinks(): Single<SearchTargetLinks> {
        val searchLanding = getConfigUseCase.featuresConfig?.search?.landing ?: ""
        val searchResults = getConfigUseCase.featuresConfig?.search?.results ?: ""
        return Single.just(SearchTargetLinks(searchLanding, searchResults))
    }
}
