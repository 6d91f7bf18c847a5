package com.veltavo.tve.domain.usecases

import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * A Continue Watching card offers "remove" when the config turns removal on and the card's alias
 * is the link alias the config names (as PageViewModel.canRemoveFromContinueWatching reads them).
 */
class ContinueWatchingUseCase(private val getConfigUseCase: GetConfigUseCase) {
    fun shouldRemoveContinueWatching(model: ListVideoModel?): Boolean {
        val removal = getConfigUseCase.featuresConfig?.continueWatchingRemoval ?: return false
        return removal.enabled == true && model != null && model.alias == removal.linkAlias
    }
}
