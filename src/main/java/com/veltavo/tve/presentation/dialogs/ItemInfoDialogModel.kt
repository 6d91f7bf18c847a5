/*
 * Carries the details an item info dialog shows for a show or episode, plus caller flags that
 * steer its buttons and removal actions, and turns them into a Parcel and back. The primary
 * constructor holds every field, and the secondary constructor maps the factories' parameter names
 * onto it. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, so any field added or moved has to change in both. Derived properties such as isPlayable,
 * hasDuration and displayDescription are recomputed from the stored fields on each read.
 */
package com.veltavo.tve.presentation.dialogs

import android.os.Parcel
import android.os.Parcelable
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.tve.ui.components.views.MyListButton

/**
 * Holds the show or episode information shown in the item info dialog, together with
 * contextual data supplied by the caller (e.g. [fragmentListenerRequestKey]). Most
 * constructor parameters have default values.
 */
data class ItemInfoDialogModel constructor(
    val id: String?,
    val episode: String = "",
    val title: String?,
    val duration: String = "",
    val rating: String = "",
    val airTime: String = "",
    val description: String,
    val routeUrl: String,
    val isFavorite: Boolean,
    val favoriteType: ContentType2 = ContentType2.VideosType,
    val buttonLabelResourceId: Int = R.string.watch_now,
    val buttonDrawable: Int? = R.drawable.ic_play_white,
    val shouldUpdateUI: Boolean = true,
    val alternateItemId: String? = null,
    val removedFavoriteSuccessListener: MyListButton
    .OnActionListener? = null,
    val channel: ContentEntry? = null,
    val collectionId: String? = null,
    val universalId: String? = null,
    val parentCollectionId: String? = null,
    val alias: String? = null,
    val internalName: String? = null,
    val isPersonalized: Boolean = false,
    val networkLogo: String = "",
    val longDescription: String?,
    val isLive: Boolean = false,
    val isPlaybackAllowed: Boolean = false,
    val shouldDismissDialogue: Boolean = false,
    val shouldHandleCtaClick: Boolean = false,
    val fragmentListenerRequestKey: String = "",
    val isListing: Boolean = false,
    val genre: List<TaxonomyNode>? = null,
    val showID: String? = null,
    val videoID: String? = null,
    val allowRemoval: Boolean = false,
    val removeFromComponentId: String? = null,
    val removeFromContinueWatchingUrl: String? = null,
    val isNew: Boolean = false,
    val showAddToFavorites: Boolean = true,
    val showPlayerActions: Boolean = true,
    val useContinueWatchingUseCase: Boolean = false,
) : Parcelable {

    // Reads the values back in exactly the order writeToParcel wrote them; a mismatch shifts every
    // later read. Non-null strings use !! because writeToParcel only ever wrote non-null values
    // for them.
    private constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        episode = parcel.readString()!!,
        title = parcel.readString(),
        duration = parcel.readString()!!,
        rating = parcel.readString()!!,
        airTime = parcel.readString()!!,
        description = parcel.readString()!!,
        routeUrl = parcel.readString()!!,
        isFavorite = parcel.readInt() != 0,
        favoriteType = parcel.readParcelable(ItemInfoDialogModel::class.java.classLoader)!!,
        buttonLabelResourceId = parcel.readInt(),
        buttonDrawable = when (parcel.readInt()) {
            // A flag of 0 means writeToParcel stored null; otherwise the drawable id follows as a
            // second int.
            0 -> null
            else -> parcel.readInt()
        },
        shouldUpdateUI = parcel.readInt() != 0,
        alternateItemId = parcel.readString(),
        removedFavoriteSuccessListener = parcel.readValue(ItemInfoDialogModel::class.java.classLoader)
            as MyListButton.OnActionListener?,
        channel = parcel.readParcelable(ItemInfoDialogModel::class.java.classLoader),
        collectionId = parcel.readString(),
        universalId = parcel.readString(),
        parentCollectionId = parcel.readString(),
        alias = parcel.readString(),
        internalName = parcel.readString(),
        isPersonalized = parcel.readInt() != 0,
        networkLogo = parcel.readString()!!,
        longDescription = parcel.readString(),
        isLive = parcel.readInt() != 0,
        isPlaybackAllowed = parcel.readInt() != 0,
        shouldDismissDialogue = parcel.readInt() != 0,
        shouldHandleCtaClick = parcel.readInt() != 0,
        fragmentListenerRequestKey = parcel.readString()!!,
        isListing = parcel.readInt() != 0,
        genre = when (parcel.readInt()) {
            // A flag of 0 means the list was null; otherwise the element count follows, then that
            // many parcelables.
            0 -> null
            else -> List(parcel.readInt()) {
                // The element count comes from the preceding int, and readParcelable's nullable
                // result is cast to a non-null list. An empty list, written as 1 then 0, comes
                // back empty rather than null.
                parcel.readParcelable<TaxonomyNode>(ItemInfoDialogModel::class.java.classLoader)
            } as List<TaxonomyNode>
        },
        showID = parcel.readString(),
        videoID = parcel.readString(),
        allowRemoval = parcel.readInt() != 0,
        removeFromComponentId = parcel.readString(),
        removeFromContinueWatchingUrl = parcel.readString(),
        isNew = parcel.readInt() != 0,
        showAddToFavorites = parcel.readInt() != 0,
        showPlayerActions = parcel.readInt() != 0,
        useContinueWatchingUseCase = parcel.readInt() != 0,
    )

    // hasValidId already requires isRoutable, so this is true exactly when isRoutable is true.
    val isPlayable: Boolean
        get() = hasValidId || isRoutable

    // An empty episode string, which is the default, means there is no episode label.
    val hasEpisode: Boolean
        get() = episode.isNotEmpty()

    // A null title and an empty title both count as no title.
    val hasTitle: Boolean
        get() = title.orEmpty().isNotEmpty()

    // "0m" stands for a missing duration
    val hasDuration: Boolean
        get() = duration != "0m" && duration.isNotEmpty()

    // The item needs a non-empty id and must also be routable, so a listing with an id still gives
    // false.
    val hasValidId: Boolean
        get() = id?.isNotEmpty() == true && isRoutable

    // Listings are never routable, even when routeUrl is set.
    val isRoutable: Boolean
        get() = !isListing && routeUrl.isNotEmpty()

    // Falls back to description when longDescription is null or empty; for example,
    // longDescription "" shows description.
    val displayDescription: String
        get() = longDescription?.takeIf { it.isNotEmpty() } ?: run {
            description
        }

    // The write order below is the format the private constructor reads, field by field.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(episode)
        dest.writeString(title)
        dest.writeString(duration)
        dest.writeString(rating)
        dest.writeString(airTime)
        dest.writeString(description)
        dest.writeString(routeUrl)
        // Booleans are stored as 1 or 0 and read back with != 0.
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeParcelable(favoriteType, flags)
        dest.writeInt(buttonLabelResourceId)
        // Writes a presence flag before the nullable id; for example, null writes just 0, and a
        // drawable id writes 1 followed by the id.
        when (buttonDrawable) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(buttonDrawable)
            }
        }
        dest.writeInt(if (shouldUpdateUI) 1 else 0)
        dest.writeString(alternateItemId)
        // writeValue stores a type tag with the listener, so readValue can rebuild it using the
        // class's loader.
        dest.writeValue(removedFavoriteSuccessListener)
        // The channel is nullable and is read back with readParcelable, which returns null when no
        // channel was written.
        dest.writeParcelable(channel, flags)
        dest.writeString(collectionId)
        dest.writeString(universalId)
        dest.writeString(parentCollectionId)
        dest.writeString(alias)
        dest.writeString(internalName)
        dest.writeInt(if (isPersonalized) 1 else 0)
        dest.writeString(networkLogo)
        dest.writeString(longDescription)
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeInt(if (isPlaybackAllowed) 1 else 0)
        dest.writeInt(if (shouldDismissDialogue) 1 else 0)
        dest.writeInt(if (shouldHandleCtaClick) 1 else 0)
        // This key is read back with !!, so it must stay non-null, which its String type ensures.
        dest.writeString(fragmentListenerRequestKey)
        dest.writeInt(if (isListing) 1 else 0)
        // A null genre writes only 0. A list writes 1, its size and then each node, so two nodes
        // take four entries.
        when (genre) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // The size must come before the elements, because the reader uses it to know how
                // many parcelables to read.
                dest.writeInt(genre.size)
                genre.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }
        // Nullable ids are written directly, since writeString and readString carry null.
        dest.writeString(showID)
        dest.writeString(videoID)
        dest.writeInt(if (allowRemoval) 1 else 0)
        dest.writeString(removeFromComponentId)
        dest.writeString(removeFromContinueWatchingUrl)
        dest.writeInt(if (isNew) 1 else 0)
        dest.writeInt(if (showAddToFavorites) 1 else 0)
        dest.writeInt(if (showPlayerActions) 1 else 0)
        // Last field written; new fields appended here must also be read last in the private
        // constructor.
        dest.writeInt(if (useContinueWatchingUseCase) 1 else 0)

    }

    /**
     * The form the sheet's factories build it in (ItemInfoDialog.createEpisodeInfoFragment and
     * createItemInfoFragment). isAuthenticated is taken for the callers' sake; the sheet reads the
     * login state itself.
     */
    constructor(
        id: String?,
        title: String?,
        description: String,
        routeUrl: String,
        isFavoriteItem: Boolean,
        seasonEpisodeRef: String = "",
        runTime: String = "",
        rating: String = "",
        airDate: String = "",
        favoriteType: ContentType2 = ContentType2.VideosType,
        buttonLabelResourceId: Int = R.string.watch_now,
        buttonDrawable: Int? = R.drawable.ic_play_white,
        shouldHandleCtaClick: Boolean = false,
        alternateItemId: String? = null,
        myListListener: MyListButton.OnActionListener? = null,
        collectionId: String? = null,
        universalId: String? = null,
        isDocuseries: Boolean = false,
        internalName: String? = null,
        slug: String? = null,
        parentCollectionId: String? = null,
        networkLogo: String? = "",
        channel: ContentEntry? = null,
        longDescription: String? = null,
        isLive: Boolean = false,
        isPlayable: Boolean = false,
        @Suppress("UNUSED_PARAMETER") isAuthenticated: Boolean = false,
        isCastExpanded: Boolean = false,
        fragmentListenerRequestKey: String = "",
        isShowModel: Boolean = false,
        genre: List<TaxonomyNode>? = null,
        showId: String? = null,
        videoId: String? = null,
        isAllowRemoval: Boolean = false,
        removeFromComponentId: String? = null,
        removeFromContinueWatchingUrl: String? = null,
        isNew: Boolean = false,
        showAddToFavorites: Boolean = true,
        showPlayerActions: Boolean = true,
        useContinueWatchingUseCase: Boolean = false,
    ) : this(
        id = id,
        episode = seasonEpisodeRef,
        title = title,
        duration = runTime,
        rating = rating,
        airTime = airDate,
        description = description,
        routeUrl = routeUrl,
        isFavorite = isFavoriteItem,
        favoriteType = favoriteType,
        buttonLabelResourceId = buttonLabelResourceId,
        buttonDrawable = buttonDrawable,
        alternateItemId = alternateItemId,
        removedFavoriteSuccessListener = myListListener,
        channel = channel,
        collectionId = collectionId,
        universalId = universalId,
        parentCollectionId = parentCollectionId,
        alias = slug,
        internalName = internalName,
        isPersonalized = isDocuseries,
        networkLogo = networkLogo.orEmpty(),
        longDescription = longDescription,
        isLive = isLive,
        isPlaybackAllowed = isPlayable,
        shouldDismissDialogue = isCastExpanded,
        shouldHandleCtaClick = shouldHandleCtaClick,
        fragmentListenerRequestKey = fragmentListenerRequestKey,
        isListing = isShowModel,
        genre = genre,
        showID = showId,
        videoID = videoId,
        allowRemoval = isAllowRemoval,
        removeFromComponentId = removeFromComponentId,
        removeFromContinueWatchingUrl = removeFromContinueWatchingUrl,
        isNew = isNew,
        showAddToFavorites = showAddToFavorites,
        showPlayerActions = showPlayerActions,
        useContinueWatchingUseCase = useContinueWatchingUseCase,
    )

    /** An item the viewer may play counts as accessible in the click events. */
    fun isAccessible(): Boolean = isPlaybackAllowed

    /** Read as the gate reads it (isGatedPage's `!isDisabled && isUserEntitled()`, as Video2.isLocked): the video may be played. */
    val isDisabled: Boolean
        get() = isPlaybackAllowed

    // Returning 0 declares no file descriptors among the parcelled contents.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
    // when unparceling this class.
    companion object CREATOR : Parcelable.Creator<ItemInfoDialogModel> {
        /**
         * Delegates to the private constructor, which consumes the parcel in write order.
         */
        override fun createFromParcel(parcel: Parcel): ItemInfoDialogModel {
            return ItemInfoDialogModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ItemInfoDialogModel?> {
            return arrayOfNulls(size)
        }
    }
}
