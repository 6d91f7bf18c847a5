/*
 * Loads the menu collection for the currently selected title, turns it into navigation items and
 * saves them in the items store, and also offers a deprecated config lookup. The selected title is
 * read once, when loadCollection is called. The built list is written back to that same store, and
 * callers only learn of success or failure.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.domain.models.AppConfig
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.templateengine.ComponentBuilder
import io.reactivex.Completable
import io.reactivex.Single

class CollectionUseCase2(
    private val sonicRepository: LunaSonicRepository,
    private val lunaPreferences: ItemsStore,
    private val pageMapper: ComponentBuilder) {

    @Deprecated("Passing config alias via params is being removed", ReplaceWith("GetConfigUseCase.getConfig(alias)"))
    fun getConfig(): Single<AppConfig> = sonicRepository.getConfig2().map {
      AppConfig.fromSConfig(it)
    }

    /**
     * With a non-null alias list, titles whose alias is absent are set to false, so earlier flags
     * are cleared. The stored list is the only output.
     */
    fun loadCollection(forceRefreshAliases: List<String>?): Completable =
        sonicRepository.getMenuCollection(lunaPreferences.getSelectedTitle())
            .map {
                //map collection to remote title models
                val list = CardCollection.Mapper.map(it).run(pageMapper::buildNavItems)

                // Flag each title whose alias is in the force refresh list; untouched when no list is given
                forceRefreshAliases?.let { aliases ->
                    list.forEach { titleModel ->
                        titleModel.forceRefreshOnLoginChange = aliases.contains(titleModel.alias)
                    }
                }

                lunaPreferences.setRemoteItems(list)
            }.ignoreElements()
}
