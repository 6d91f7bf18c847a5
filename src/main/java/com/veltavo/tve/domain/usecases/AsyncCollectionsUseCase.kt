package com.veltavo.tve.domain.usecases

/** Whether collections of a page load on their own after the page (config asyncCollections). */
class AsyncCollectionsUseCase(private val getConfigUseCase: GetConfigUseCase) {
    fun isAsyncCollectionsEnabled(): Boolean =
        getConfigUseCase.featuresConfig?.asyncCollections?.enabled == true
}
