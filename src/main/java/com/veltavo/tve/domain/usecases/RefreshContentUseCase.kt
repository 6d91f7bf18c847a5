package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.LunaContentRepository

/** Loads the My List "explore more" tile ahead of time, when the config turns it on. */
class RefreshContentUseCase(private val contentRepository: LunaContentRepository) {
    suspend fun refresh() = contentRepository.prefetchExploreMoreTile()
}
