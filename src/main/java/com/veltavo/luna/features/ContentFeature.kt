/*
 * Gives callers one entry point for content operations; most methods forward their arguments to a
 * single injected use case and return its Rx type. Some methods convert the results on the way
 * out: getLink builds CollectionItemInfo with CollectionItemInfo.from, and getVideo,
 * getVideoByAlternativeIds and searchVideos build Video2 with Video2.from. The feature initializes
 * itself with Unit during construction, so it is ready as soon as it exists. The error view
 * factory is a mutable property that callers can replace and read back.
 */
package com.veltavo.luna.features

import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.domain.usecases.CollectionUseCase
import com.veltavo.luna.domain.usecases.ChannelUseCase
import com.veltavo.luna.domain.usecases.DeleteUseCase
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.GetShowUseCase
import com.veltavo.luna.domain.usecases.GetVideoUseCase
import com.veltavo.luna.domain.usecases.ItemUpdateModel
import com.veltavo.luna.domain.usecases.ItemUpdatesUseCase
import com.veltavo.luna.domain.usecases.LinkByAliasUseCase
import com.veltavo.luna.domain.usecases.SearchVideosUseCase
import com.veltavo.luna.domain.usecases.SonicHolderUseCase2
import com.veltavo.luna.domain.usecases.SonicStoreUseCase
import com.veltavo.luna.domain.usecases.SonicUseCase
import com.veltavo.luna.domain.usecases.TemplateConfigUseCase
import com.veltavo.luna.domain.usecases.VideoListUseCase
import com.veltavo.luna.domain.usecases.favorites.AddFavoriteUseCase
import com.veltavo.luna.domain.usecases.favorites.FavoritesUseCase
import com.veltavo.luna.domain.usecases.favorites.RemoveFavoriteUseCase
import com.veltavo.luna.domain.usecases.language.SonicLanguageSyncUseCase
import com.veltavo.luna.domain.usecases.user.ShowVideoUseCase
import com.veltavo.luna.domain.usecases.user.UserSonicSettingsHolder
import com.veltavo.luna.features.content.DefaultErrorViewFactory
import com.veltavo.luna.features.content.ErrorViewFactory

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class ContentFeature(
    private val getCollectionUseCase: CollectionUseCase,
    private val searchVideosUseCase: SearchVideosUseCase,
    private val searchShowsUseCase: SonicStoreUseCase,
    private val getSupportedLanguagesUseCase: SonicLanguageSyncUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val getFavoritesUseCase: FavoritesUseCase,
    private val removeFavoritesUseCase: RemoveFavoriteUseCase,
    private val getNextVideosUseCase: VideoListUseCase,
    private val updateItemsUseCase: ItemUpdatesUseCase,
    private val getShowUseCase: GetShowUseCase,
    private val getVideoUseCase: GetVideoUseCase,
    private val getChannelUseCase: ChannelUseCase,
    private val getFirstVideoForShowUseCase: UserSonicSettingsHolder,
    private val getShowRouteUrlUseCase: SonicHolderUseCase2,
    private val getLinkUseCase: LinkByAliasUseCase,
    private val getPageFromUrlUseCase: FilteredPageUseCase,
    private val getActiveVideoForShowUseCase: ShowVideoUseCase,
    private val getPageRefreshStrategyUseCase: TemplateConfigUseCase,
    private val contentRestrictionLevelsUseCase: SonicUseCase,
    private val removeFromContinueWatchingUseCase: DeleteUseCase
) : BaseFeature<Unit>() {

    /**
     * Starts as a DefaultErrorViewFactory and can be reassigned at any time; getErrorViewFactory
     * returns whichever instance is assigned when it is called.
     */
    var content: ErrorViewFactory = DefaultErrorViewFactory()

    fun getErrorViewFactory(): ErrorViewFactory = content

    /**
     * Calling initialize here makes isInitialized true straight after construction, so any later
     * initialize call on this instance fails the check in BaseFeature.
     */
    init {
        initialize(Unit)
    }

    fun getCollection(alias: String): Flowable<com.veltavo.luna.data.models.CardCollection> {
        return getCollectionUseCase.getCollectionByAlias(alias)
    }

    fun getLink(alias: String): Single<CollectionItemInfo> {
        // Each value from the link use case is converted with CollectionItemInfo.from; an error
        // from the use case passes through map unchanged.
        return getLinkUseCase.getLink(alias).map { CollectionItemInfo.from(it) }
    }

    fun getShow(showId: String): Single<ShowModel> {
        return getShowUseCase.getShow(showId)
    }

    fun getVideo(videoId: String): Flowable<Video2> {
        // Each item the use case emits is converted separately, so the returned Flowable emits one
        // Video2 per upstream item.
        return getVideoUseCase.getVideo(videoId).map { Video2.from(it) }
    }

    fun getChannel(channelId: String): Flowable<ContentEntry> {
        return getChannelUseCase.getChannel(channelId)
    }

    /**
     * favoriteType and id reach the use case unchanged; removeFavorite below does the same with
     * the removal use case.
     */
    fun addFavorite(
        favoriteType: ContentType2,
        id: String
    ): Completable {
        return addFavoriteUseCase.addFavorite(favoriteType, id)
    }

    fun removeFavorite(
        favoriteType: ContentType2,
        id: String
    ): Completable {
        return removeFavoritesUseCase.removeFavorite(favoriteType, id)
    }

    fun searchVideos(
        query: String,
        sortList: List<String>,
        filters: Map<String, String>
    ): Flowable<List<Video2>> {
        // Every emitted list is flattened, each element is mapped, and toList gathers them all, so
        // one combined list is emitted only after upstream completes. For example, emissions [a,
        // b] and then [c] give a single list of three Video2. An upstream that completes without
        // emitting gives an empty list, and one that never completes emits nothing.
        return searchVideosUseCase.searchVideos(query, sortList, filters)
            .flatMapIterable {
                it
            }
            .map { video ->
                Video2.from(video)
            }
            .toList()
            .toFlowable()
    }

    fun removeFromContinueWatching(
        url: String
    ): Completable {
        // The URL is handed over as deletionUrl without any checks, so an empty or malformed
        // string reaches the use case as given.
        return removeFromContinueWatchingUseCase.deleteByUrl(deletionUrl = url)
    }

    fun getVideoByAlternativeIds(
        showAlternativeId: String,
        videoAlternativeId: String
    ): Single<Video2> {
        // Named arguments keep the two alternative ids in the right parameters, even though both
        // are Strings.
        return getVideoUseCase.getVideoByAlternativeIds(
            showAlternativeId = showAlternativeId,
            videoAlternativeId = videoAlternativeId
        ).map { Video2.from(it) }
    }

    /**
     * pageSize is not range-checked here, so a zero or negative value reaches the use case as
     * given.
     */
    fun getNextVideos(
        videoId: String,
        pageSize: Int
    ): Single<List<Video2>> {
        // Results are returned without Video2 mapping.
        return getNextVideosUseCase.getVideos(videoId = videoId, pageSize = pageSize)
    }

    /**
     * The vararg array is copied into a List, so calling with no arguments still publishes an
     * empty list.
     */
    fun updateItems(vararg itemUpdateModel: ItemUpdateModel) {
        updateItemsUseCase.publishUpdates(itemUpdateModels = itemUpdateModel.toList())
    }
}
