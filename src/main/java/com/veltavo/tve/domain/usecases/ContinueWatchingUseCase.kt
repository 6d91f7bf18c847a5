package com.veltavo.tve.domain.usecases

import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * A Continue Watching card offers "remove" only when the config turns removal on and the card
 * sits in the rail whose link alias the config names, and the card itself allows it.
 */
class ContinueWatchingUseCase(private val getConfigUseCase: GetConfigUseCase) {
    fun shouldRemoveContinueWatching(model: ListVideoModel?): Boolean {
        val removal = getConfigUseCase.featuresConfig?.continueWatchingRemoval ?: return false
        return removal.enabled == true && model != null && model.allowRemoval &&
            model.alias != null && model.alias == removal.linkAlias
    }
}
