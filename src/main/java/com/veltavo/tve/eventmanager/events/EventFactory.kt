/*
 * Singleton that builds analytics events so callers need not construct the event classes. The
 * UserProfileUseCase comes lazily from Koin, and the creators that need it read its profile at
 * call time, so those events carry the state current when they were made. createFavoriteEvent is
 * the factory's only route to show add and remove events, and it chooses among four MyListEvent
 * types.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.eventmanager.events.MyListEvent.MyListEventModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Factory for easy event creation
 */
object EventFactory : KoinComponent {

    /**
     * Koin's inject returns a Lazy, so the use case is looked up on the first read of useCase
     * rather than when this object initializes.
     */
    private val useCaseLazy: Lazy<UserProfileUseCase> = inject()
    private val useCase by useCaseLazy

    fun createAdStarted(collectionItem: ContentItem): AnalyticsEvent {
        return AdStarted(collectionItem, useCase.profile)
    }

    fun createEpisodeAdded(model: MyListEventModel): MyListEvent.EpisodeAdded {
        return MyListEvent.EpisodeAdded(model)
    }

    fun createEpisodeRemoved(model: MyListEventModel): MyListEvent.EpisodeRemoved {
        return MyListEvent.EpisodeRemoved(model)
    }

    /**
     * Example: ShowsType with isRemoval false, showId "s1" and genres [node named "Drama", null]
     * gives ShowAdded with model (null, "s1", ["Drama"]), and videoId is dropped for shows. Null
     * entries and nameless nodes are skipped, null genres stay null, and any other content type
     * returns null.
     */
    fun createFavoriteEvent(
        favoriteType: ContentType2,
        isRemoval: Boolean,
        showId: String?,
        videoId: String?,
        genres: List<TaxonomyNode?>?,
    ): MyListEvent? {
        return when (favoriteType) {
            ContentType2.ShowsType -> {
                val showModel =
                    MyListEventModel(null, showId, genres?.mapNotNull { it?.name })
                return when {
                    isRemoval -> createShowRemoved(showModel)
                    else -> createShowAdded(showModel)
                }
            }
            ContentType2.VideosType -> {
                val videoModel =
                    MyListEventModel(videoId, showId, genres?.mapNotNull { it?.name })
                return when {
                    isRemoval -> createEpisodeRemoved(videoModel)
                    else -> createEpisodeAdded(videoModel)
                }
            }
            else -> null
        }
    }

    private fun createShowAdded(model: MyListEventModel) =
        MyListEvent.ShowAdded(model)

    private fun createShowRemoved(model: MyListEventModel) =
        MyListEvent.ShowRemoved(model)

    /**
     * TabbedComponentFilterEventTrigger calls this for channel picks; the profile is read at the
     * moment of the call.
     */
    fun createNetworkEvent(networkName: String) =
        NavigationEvent.ClickEvent.ClickedOnNetwork(networkName, useCase.profile)

    fun createCollectionItemEvent(collectionItem: ContentItem) =
        NavigationEvent.ClickEvent.ClickedOnGenre(collectionItem)

    fun createCollectionItemWithLoginEvent(collectionItem: ContentItem) =
        UserCompletedVideoEvent(collectionItem, useCase.profile)

    fun createMvpdAddedEvent(mvpdName: String) =
        UserLoggedInEvent(mvpdName)

    fun createMvpdRemovedEvent(mvpdName: String) =
        UserForceLoggedOutEvent(mvpdName)

    fun createSearchEvent(searchQuery: String) =
        SearchEvent(searchQuery)

    fun createShowEvent(showID: String) =
        NavigationEvent.PageVisitEvent.PageVisited(showID)

    fun createCollectionItemWithUserEvent(collectionItem: ContentItem) =
        UserWatchedVideoEvent(collectionItem, useCase.profile)

    fun createCollectionItemViewEvent(collectionItem: ContentItem) =
        CollectionItemViewEvent(collectionItem)
}
