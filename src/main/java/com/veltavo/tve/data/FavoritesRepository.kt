package com.veltavo.tve.data

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.ContentType2
import io.reactivex.Completable

/**
 * My List on the server, through Luna's content feature: a show or video is added or removed by
 * its id.
 */
class FavoritesRepository(private val lunaGateway: LunaComponent) {

    fun addFavorite(id: String, favoriteType: ContentType2): Completable =
        lunaGateway.presentationProvider.addFavorite(favoriteType, id)

    fun removeFavorite(id: String, favoriteType: ContentType2): Completable =
        lunaGateway.presentationProvider.removeFavorite(favoriteType, id)
}
