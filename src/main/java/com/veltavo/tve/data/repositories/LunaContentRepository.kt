/*
 * Wraps the Luna content feature for the app: most methods hand back its Rx streams unchanged,
 * while prefetchExploreMoreTile fetches a link once, gated by feature config, and keeps it in
 * cachedResult for later reads.
 */
package com.veltavo.tve.data.repositories

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.features.ContentFeature
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import kotlinx.coroutines.rx2.await

class LunaContentRepository(
    lunaSDK: LunaComponent,
    private val getConfigUseCase: GetConfigUseCase
) {

    private val lunaFeatures: ContentFeature = lunaSDK.presentationProvider

    /**
     * Only prefetchExploreMoreTile sets this; it stays null until a prefetch succeeds.
     */
    var cachedResult: CollectionItemInfo? = null
        private set

    suspend fun prefetchExploreMoreTile() {
        val config = getConfigUseCase.featuresConfig?.mylistRailConfig
        // Skips when the config, the rail config or the flag is missing, or when the flag is
        // false; only an explicit true proceeds.
        if (config?.enableExploreMoreTile != true) {
            return
        }
        val alias = config.linkAlias ?: return
        val exploreMoreTileSingle = lunaFeatures.getLink(alias)
        // Suspends until the Single emits; an error from it is thrown here and cachedResult keeps
        // its old value.
        val exploreMoreTile = exploreMoreTileSingle.await()
        runCatching {
            cachedResult = exploreMoreTile
        }
    }

    fun observeChannel(channelId: String): io.reactivex.Flowable<ContentEntry> =
        lunaFeatures.getChannel(channelId)

    fun observePageByAlias(alias: String): io.reactivex.Flowable<CardCollection> =
        lunaFeatures.getCollection(alias)

    fun fetchByAlias(alias: String): io.reactivex.Single<CollectionItemInfo> =
        lunaFeatures.getLink(alias)

    fun fetchShow(showId: String): io.reactivex.Single<ShowModel> = lunaFeatures.getShow(showId)

    fun fetchVideoByAlternativeIds(showAlternativeId: String, videoAlternativeId: String): io.reactivex.Single<Video2> =
        lunaFeatures.getVideoByAlternativeIds(showAlternativeId, videoAlternativeId)

    fun observeVideo(videoId: String): io.reactivex.Flowable<Video2> =
        lunaFeatures.getVideo(videoId)

    /**
     * Despite the name, this calls the feature's removal from continue watching with the given
     * string.
     */
    fun postUrl(url: String): io.reactivex.Completable = lunaFeatures.removeFromContinueWatching(url)

    fun searchRailItems(query: String, sortList: List<String>, filters: Map<String, String>): io.reactivex.Flowable<List<Video2>> =
        lunaFeatures.searchVideos(query, sortList, filters)
}
