/*
 * Backs the my-list button for one show, video or other item. It holds the item's ids, analytics
 * fields and current in-list flag, starts add or remove requests and turns the outcome into Unit
 * signals that the button subscribes to. initialize fills the fields and resolves the starting
 * flag against a per-type cache in the companion object, which every instance shares. onAttached
 * then emits the current icon state and watches the profile stream. toggleMyList switches the icon
 * when its request is subscribed; onMyListToggled commits the flipped flag on completion,
 * revertIcons restores the old one on error, and onDetached clears the subscriptions.
 */
package com.veltavo.tve.ui.components.viewmodels

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.luna.domain.usecases.ItemUpdateModel
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.data.model.ErrorStatusModel
import com.veltavo.tve.domain.usecases.AddFavoriteUseCase
import com.veltavo.tve.domain.usecases.FavoriteStateUseCase
import com.veltavo.tve.domain.usecases.FavoritesUseCase2
import com.veltavo.tve.domain.usecases.ProfileStreamUseCase
import com.veltavo.tve.domain.usecases.UpdateItemsUseCase
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileMyListEventPayload
import com.veltavo.tve.presentation.badge.NewBadgeChecker
import com.veltavo.tve.presentation.utils.toErrorStatus
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorLayout
import com.veltavo.tve.ui.components.utils.ErrorSubCategory
import com.veltavo.tve.ui.components.views.MyListButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class MyListButtonViewModel : ViewModel(), KoinComponent {

    /**
     * Last favorite state per content type, kept in the companion so every instance reads and
     * overwrites the same two entries. applyShowFavorite and applyVideoFavorite read them and
     * persistFavorite writes them. Each holds only one item, so a different id replaces the entry.
     */
    companion object {
        @VisibleForTesting
        var previousShowFavorite = PreviousFavoriteState()

        @VisibleForTesting
        var previousVideoFavorite = PreviousFavoriteState()
    }

    /**
     * When true, onMyListToggled also pushes the new favorite flag through userProfileUseCase
     * after a successful toggle. initialize sets it from shouldUpdateUiComponent.
     */
    var isRemoteSyncEnabled: Boolean = false

    var contentId: String? = null

    var contentType: ContentType2 = ContentType2.EmptyType

    // universal-id of show. Only applicable for shows
    var parentId: String? = null

    var sourceId: String? = null

    var containerTitle: String? = null

    var isNewContent: Boolean = false

    /**
     * Returns New only when the badge feature is enabled and isNew is true, otherwise null.
     * trackClick passes isNewContent here to fill the click event's linkBadge.
     */
    fun newBadgeText(isNew: Boolean): String? {
        return if (badgeManager.isNewBadgeEnabled() && isNew) "New" else null
    }

    /**
     * While a toggle request is running, this still holds the pre-toggle value even though the
     * icon already shows the target. revertIcons and onMyListToggled both rely on that.
     */
    var isInMyList: Boolean = false

    // Location of favorite
    var analyticsLocation: String? = null

    // Page where favorite occurred
    var analyticsPage: String? = null

    // Genre
    var analyticsItems: List<TaxonomyNode>? = null

    private val eventTracker: EventTracker by inject()
    private val eventManager: TrackerRegistry by inject()

    val favoriteUseCase: FavoritesUseCase2 by inject()

    val contentUseCase: AddFavoriteUseCase by inject()

    private val profileUseCase: UserProfileUseCase by inject()
    val myListUseCase: ProfileStreamUseCase by inject()
    val myListToggleUseCase: FavoriteStateUseCase by inject()
    private val componentEventTrigger: ErrorEventListener by inject()
    private val badgeManager: NewBadgeChecker by inject()

    /**
     * Holds every subscription made here; dispose clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Behavior subjects replay their latest value, so a button that subscribes after
     * emitAvailability still receives the state. Each subject replays independently of the other.
     */
    private val availableSubject = BehaviorSubject.create<Boolean>()
    private val unavailableSubject = BehaviorSubject.create<Boolean>()

    /**
     * Publish subjects deliver only to current subscribers, so signals sent before the button
     * subscribes are lost.
     */
    private val removedSubject = PublishSubject.create<Unit>()
    private val addedSubject = PublishSubject.create<Unit>()
    private val toggleStartedSubject = PublishSubject.create<Unit>()
    private val requestFinishedSubject = PublishSubject.create<Unit>()
    private val refreshSubject = PublishSubject.create<Unit>()

    private val errorSubject = PublishSubject.create<ErrorStatusModel>()

    /**
     * Emitted after a successful removal when myListButtonListener is set; exposed as toastEvents
     * and hostActionEvents.
     */
    private val toastSubject = PublishSubject.create<Unit>()
    val toastEvents: PublishSubject<Unit> = toastSubject

    val userProfileUseCase: UpdateItemsUseCase by inject()

    var myListButtonListener: MyListButton.OnActionListener? = null

    /**
     * The Boolean streams pass through whenAvailable, which ignores the value, so subscribers
     * receive only Unit signals.
     */
    fun observeUnavailable(): Observable<Unit> = unavailableSubject.map(::whenAvailable)
    fun observeAdded(): Observable<Unit> = addedSubject
    fun observeAvailable(): Observable<Unit> = availableSubject.map(::whenAvailable)
    fun observeError(): Observable<ErrorStatusModel> = errorSubject
    fun observeRefresh(): Observable<Unit> = refreshSubject
    fun observeRemoved(): Observable<Unit> = removedSubject

    /**
     * Emits a removed-state signal at once unless the profile reports unavailable. It then emits
     * another each time the profile stream reports an available profile, and finally emits the
     * state for isInMyList. Each call adds another profile subscription to disposables.
     */
    fun observeMyListState() {
        if (getCurrentProfile().isUnavailable().not()) {
            unavailableSubject.onNext(true)
        }

        myListUseCase.observeProfile()
            .filter { it.isAvailable() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { unavailableSubject.onNext(true) }
            .addTo(disposables)
        emitAvailability(isInMyList)
    }

    /** The names MyListButton subscribes and calls under. */
    fun addedStateEvents(): Observable<Unit> = observeAvailable()
    fun removedStateEvents(): Observable<Unit> = observeUnavailable()
    fun addedToListEvents(): Observable<Unit> = observeAdded()
    fun removedFromListEvents(): Observable<Unit> = observeRemoved()
    fun linkProviderEvents(): Observable<Unit> = observeRefresh()
    fun errorEvents(): Observable<ErrorStatusModel> = observeError()
    /**
     * Enable follows requestFinished and disable follows toggleStarted, so the button stays
     * disabled from the start of each toggle request until it ends.
     */
    fun enableEvents(): Observable<Unit> = observeRequestFinished()
    fun disableEvents(): Observable<Unit> = observeToggleStarted()
    fun hostActionEvents(): Observable<Unit> = toastEvents
    fun handleError(errorStatusModel: ErrorStatusModel, message: String?) = showErrorToast(errorStatusModel, message)
    fun onAttached() = observeMyListState()
    fun onDetached() = dispose()
    fun toggleFavorite() = toggleMyList()
    /**
     * Sets the flag and emits its icon state but, unlike initialize, leaves the companion cache
     * untouched.
     */
    fun setFavoriteState(isInFavorite: Boolean) = updateInMyList(isInFavorite)
    fun itemId(): String? = contentId
    fun contentType(): ContentType2 = contentType

    fun observeToggleStarted(): Observable<Unit> = toggleStartedSubject
    fun observeRequestFinished(): Observable<Unit> = requestFinishedSubject

    fun getCurrentProfile() = profileUseCase.profile

    /**
     * contentType and contentId are set before applyFavoriteState, which branches on the type and
     * compares the id with the cache; reordering would resolve against the previous item's values.
     * Only the video path emits an icon state here. Show and other types wait for
     * observeMyListState.
     */
    fun initialize(initializer: FavoriteInitializer) {
        isRemoteSyncEnabled = initializer.shouldUpdateUiComponent
        contentId = initializer.favoriteId
        contentType = initializer.favoriteType
        parentId = initializer.universalId
        sourceId = initializer.collectionId
        containerTitle = initializer.parentCollectionId
        analyticsLocation = initializer.showId
        analyticsPage = initializer.videoId
        analyticsItems = initializer.genre
        isNewContent = initializer.isNew
        applyFavoriteState(initializer.isFavorite)
        myListButtonListener = initializer.removedFavoriteSuccessListener
    }

    fun updateInMyList(isInMyList: Boolean) {
        this.isInMyList = isInMyList
        emitAvailability(isInMyList)
    }

    /**
     * onMyListToggled has not run on failure, so isInMyList still holds the state from before the
     * toggle and the icon and the shared cache are restored from it.
     */
    fun revertIcons(it: Throwable) {
        Timber.e(it)

        // persistFavorite stores the negation of its argument, so passing !isInMyList records
        // isInMyList. This undoes the target state written when the request was subscribed.
        persistFavorite(!isInMyList)
        emitAvailability(isInMyList)
        errorSubject.onNext(toErrorStatus(it))
    }

    /**
     * True goes to availableSubject (added state) and false to unavailableSubject (removed state);
     * the value pushed is always true.
     */
    fun emitAvailability(isInMyList: Boolean) {
        if (isInMyList) {
            availableSubject.onNext(true)
        } else {
            unavailableSubject.onNext(true)
        }
    }

    /**
     * Only videos and shows consult the companion cache; any other type takes isFavorite as given.
     */
    fun applyFavoriteState(isFavorite: Boolean) {
        when (contentType) {
            ContentType2.VideosType -> applyVideoFavorite(isFavorite)
            ContentType2.ShowsType -> applyShowFavorite(isFavorite)
            else -> isInMyList = isFavorite
        }
    }

    @VisibleForTesting
    fun applyShowFavorite(isFavorite: Boolean) {
        // A cached entry with the same non-null id wins over the passed value. Example: cache (s1,
        // true), contentId s1 and isFavorite false give isInMyList true. Otherwise the passed
        // value is used and becomes the new entry, even when contentId is null, and the isNotNull
        // check keeps a null id from ever matching later.
        if (contentId.isNotNull() && contentId == previousShowFavorite.id) {
            isInMyList = previousShowFavorite.isFavorite
        } else {
            isInMyList = isFavorite
            previousShowFavorite = PreviousFavoriteState(contentId, isFavorite)
        }
    }

    @VisibleForTesting
    fun applyVideoFavorite(isFavorite: Boolean) {
        // Same lookup as applyShowFavorite against the video entry, but this path also emits the
        // resolved icon state.
        if (contentId.isNotNull() && contentId == previousVideoFavorite.id) {
            isInMyList = previousVideoFavorite.isFavorite
        } else {
            isInMyList = isFavorite
            previousVideoFavorite = PreviousFavoriteState(contentId, isFavorite)
        }
        emitAvailability(isInMyList)
    }

    fun toggleMyList() {
        // When the profile reports available, no request is made and only the refresh signal goes
        // out, which the button receives as linkProviderEvents.
        if (getCurrentProfile().isAvailable()) {
            refreshSubject.onNext(Unit)
            return
        }
        // Without a contentId, nothing is tracked or requested.
        contentId?.let {
            // Tracked before the request using the pre-toggle flag, so the action is OFF when
            // removing and ON when adding.
            trackUserProfileAction(it)
            val call =
                if (isInMyList) {
                    contentUseCase.remove(it, contentType)
                } else {
                    favoriteUseCase.updateFavorite(
                        it,
                        contentType
                    )
                }

            // Work runs on io and callbacks run on the main thread. On subscription the target
            // state is applied in advance: the target flag goes to myListToggleUseCase, the
            // disable signal is sent, the target goes into the cache
            // (persistFavorite(alreadyFavorite) stores !alreadyFavorite) and the target icon is
            // emitted. isInMyList waits for onMyListToggled. doFinally sends the enable signal
            // after either outcome.
            call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    myListToggleUseCase.setFavoriteState(!isInMyList)
                    toggleStartedSubject.onNext(Unit)
                    val alreadyFavorite = isInMyList
                    persistFavorite(alreadyFavorite)
                    emitAvailability(!alreadyFavorite)
                }
                .doFinally { requestFinishedSubject.onNext(Unit) }
                .subscribe(
                    ::onMyListToggled,
                    ::revertIcons
                )
                .addTo(disposables)
        }
    }

    /**
     * Writes the negation of isFavorite for the current contentId into the current type's cache,
     * so callers pass the old state to record the new one. Example: a video with isFavorite true
     * records (contentId, false). Other types are not cached.
     */
    fun persistFavorite(isFavorite: Boolean) {
        when (contentType) {
            ContentType2.VideosType -> previousVideoFavorite = PreviousFavoriteState(contentId, !isFavorite)
            ContentType2.ShowsType -> previousShowFavorite = PreviousFavoriteState(contentId, !isFavorite)
            else -> Unit
        }
    }

    /**
     * Sends a user-facing general API error with toast layout to the error listener. The message
     * falls back to the model's description when null.
     */
    fun showErrorToast(errorStatusModel: ErrorStatusModel, message: String?) {
        componentEventTrigger.sendErrorPayload(
            ErrorEventPayload(
                actionType = ErrorPayload.ActionType.USER_FACING,
                typePrefix = ErrorCategory.GENERAL.value,
                typePostfix = ErrorSubCategory.APIERROR.value,
                code = errorStatusModel.statusCode.toString(),
                name = errorStatusModel.category,
                display = ErrorLayout.TOAST.value,
                message = message ?: errorStatusModel.description,
                contentId = contentId
            )
        )
    }

    /**
     * notifyAppTentive runs first and sees the same pre-toggle isInMyList that the click payload
     * uses.
     */
    fun trackClick() {
        notifyAppTentive()
        eventTracker.trackClickEvent(
            ClickEventPayload(
                contentId = contentId,
                universalId = resolveParentId(parentId),
                siteBuilderId = containerTitle,
                collectionId = sourceId,
                contentType = resolveAssetType(),
                element = resolveActionLabel(),
                targetText = resolveActionLabel(),
                linkBadge = newBadgeText(isNewContent),
                locationContainer = ComponentType.EPISODELIST.value,
                isFavouriteClick = true
            )
        )
    }

    /**
     * Runs only when the profile reports unavailable. removed is true when the item is currently
     * in the list, so this click removes it.
     */
    @VisibleForTesting
    fun notifyAppTentive() {
        if (getCurrentProfile().isUnavailable()) {
            ApptentiveTracker().trackListChange(
                removed = isInMyList,
                event = contentType.type
            )
            sendEngagementEvent()
        }
    }

    /**
     * The factory may return null, in which case nothing is dispatched.
     */
    @VisibleForTesting
    fun sendEngagementEvent() {
        EventFactory.createFavoriteEvent(
            contentType,
            isInMyList,
            analyticsLocation,
            analyticsPage,
            analyticsItems
        )?.let { eventManager.dispatch(it) }
    }

    /**
     * clear, unlike dispose on the composite, keeps it usable, so a later onAttached can add
     * subscriptions again. onCleared is then called directly.
     */
    fun dispose() {
        disposables.clear()
        onCleared()
    }

    /**
     * Only shows and videos produce an event. Shows send parentId as universalId and videos send
     * none.
     */
    fun trackUserProfileAction(contentId: String) {
        val actionType = resolveActionType()

        when (contentType) {
            is ContentType2.ShowsType -> eventTracker.trackUserProfileEvent(
                UserProfileMyListEventPayload(
                    actionType = actionType,
                    contentId = contentId,
                    universalId = parentId,
                    contentType = "show",
                    assetLevel = UserProfilePayload.MyList.AssetLevel.SHOW
                )
            )
            is ContentType2.VideosType -> eventTracker.trackUserProfileEvent(
                UserProfileMyListEventPayload(
                    actionType = actionType,
                    contentId = contentId,
                    universalId = null,
                    contentType = "video",
                    assetLevel = UserProfilePayload.MyList.AssetLevel.VIDEO
                )
            )
            else -> Unit
        }
    }

    /**
     * Success path: flips isInMyList, stores the new state in the cache, then emits added or
     * removed.
     */
    @VisibleForTesting
    fun onMyListToggled() {
        val alreadyFavorite = isInMyList

        isInMyList = !alreadyFavorite

        persistFavorite(alreadyFavorite)

        if (isInMyList) {
            addedSubject.onNext(Unit)
        } else {
            removedSubject.onNext(Unit)
        }

        // With remote sync enabled, the new flag is pushed for the item.
        if (isRemoteSyncEnabled) {
            contentId?.let {
                userProfileUseCase.updateItems(
                    ItemUpdateModel(
                        itemId = it,
                        isFavorite = isInMyList
                    )
                )
            }
        }

        // A removal with a listener set also sends a removal update, the toast signal and the
        // listener callback. If remote sync is also on, updateItems runs twice for the same item.
        if (!isInMyList && myListButtonListener.isNotNull()) {
            contentId?.let {
                userProfileUseCase.updateItems(ItemUpdateModel(itemId = it, isToRemove = true))
                toastSubject.onNext(Unit)
                myListButtonListener?.onAction()
            }
        }
    }

    /**
     * Reads the state before a toggle: OFF when the item is in the list, ON when it is not.
     */
    fun resolveActionType(): UserProfilePayloadBase.ActionType {
        return if (isInMyList) {
            UserProfilePayloadBase.ActionType.OFF
        } else {
            UserProfilePayloadBase.ActionType.ON
        }
    }

    /**
     * Discards the Boolean so the availability subjects can be exposed as Unit streams.
     */
    @VisibleForTesting
    fun whenAvailable(isInMyList: Boolean) = Unit

    /**
     * Every type other than videos, including EmptyType, reports show.
     */
    fun resolveAssetType(): String {
        return if (contentType == ContentType2.VideosType) {
            "video"
        } else {
            "show"
        }
    }

    /**
     * Returns null for every type except shows, whatever the argument.
     */
    fun resolveParentId(parentId: String?): String? {
        return if (contentType != ContentType2.ShowsType) {
            null
        } else {
            parentId
        }
    }

    /**
     * MYLISTREMOVE when the item is in the list, otherwise MYLISTADD; the click payload uses it
     * for both element and targetText.
     */
    fun resolveActionLabel(): String {
        return if (isInMyList) {
            ElementType.MYLISTREMOVE.value
        } else {
            ElementType.MYLISTADD.value
        }
    }

    /**
     * Data class for holding the state for an individual item
     */
    @VisibleForTesting
    data class PreviousFavoriteState(
        var id: String? = null,
        var isFavorite: Boolean = false
    )
}
