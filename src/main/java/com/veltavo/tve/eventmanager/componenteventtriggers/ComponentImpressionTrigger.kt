/*
 * Turns rendered browse components into impression events: each listener callback maps one UI
 * model (hero carousel item, network hub hero, link, video, show or search hero) into an
 * ImpressionEventPayload and passes it to the EventTracker's trackImpression. Shared private
 * helpers derive the computed fields: the app-link target text, the show-only universal id, the
 * rail type, the access type and the "New" badge. Access type and badge are worked out at call
 * time from the user profile and the badge checker, so the same model can give different payloads
 * as login state or the badge feature changes. Only video impressions are gated, on the tracker's
 * current screen name.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.luna.data.models.Route
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.common.managers.ScreenNameManager
import com.veltavo.tve.eventtracker.impression.model.ImpressionEventPayload
import com.veltavo.tve.presentation.badge.NewBadgeChecker
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.HeroNetworkHubModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType

class ComponentImpressionTrigger(
    private val eventManager: EventTracker,
    private val getUserLoginStateUseCase: UserProfileUseCase,
    private val badgingUseCase: NewBadgeChecker,
) : ListImpressionListener {
    /**
     * An empty id falls back to the title as contentId, and a missing route gives an empty target
     * screen. internalName is fed from the model's universalId and parentCollectionId from its
     * longDescription.
     */
    override fun triggerListItemImpression(heroModel: HeroCarouselItemModel, position: Int) {
        eventManager.trackImpression(
            ImpressionEventPayload(
                contentId = heroModel.id.ifEmpty { heroModel.title },
                locationPosition = position,
                locationContainer = ComponentType.HEROCAROUSEL.value,
                targetScreen = heroModel.routeUrl ?: "",
                targetText = buildImpressionKey(
                    heroModel.contentType.type,
                    heroModel.routeUrl ?: "",
                    heroModel.showName.orEmpty(),
                ),
                railType = InteractionBasePayload.RailType.AUTO_CAROUSEL,
                universalId = resolveShowId(heroModel.contentType.type, heroModel.showId),
                contentType = heroModel.contentType.type,
                accessType = resolveAccessType(heroModel.isPlaybackAllowed),
                internalName = heroModel.universalId,
                network = heroModel.network,
                parentCollectionId = heroModel.longDescription.orEmpty(),
                linkBadge = heroModel.isNew.resolveNewBadge(),
            ),
        )
    }

    /**
     * linkTitle, or title when it is null, is both the target screen and the key's field name.
     * With isHorizontalScroll true, network carries linkTitle, which may be null, instead of the
     * model's network.
     */
    override fun triggerListPlayListImpression(linkModel: ListLinkModel, isHorizontalScroll: Boolean) {
        eventManager.trackImpression(
            ImpressionEventPayload(
                contentId = linkModel.id,
                locationPosition = linkModel.parentIndex,
                locationContainer = ComponentType.CONTENTGRID.value,
                targetScreen = linkModel.linkTitle ?: linkModel.title,
                targetText = buildImpressionKey(
                    elementType = "link",
                    elementId = linkModel.url ?: "",
                    fieldName = linkModel.linkTitle ?: linkModel.title,
                ),
                collectionId = linkModel.collectionId,
                contentType = "link",
                accessType = resolveAccessType(linkModel.isPlaybackAllowed),
                network = if (isHorizontalScroll) linkModel.linkTitle else linkModel.network,
                isPersonalized = linkModel.isPersonalized,
                internalName = linkModel.internalName,
                parentCollectionId = linkModel.parentCollectionId.orEmpty(),
            ),
        )
    }

    /**
     * Same payload as triggerListPlayListImpression, except that access is always ACCESSIBLE and
     * network always comes from the model.
     */
    override fun triggerListCarouselImpression(linkModel: ListLinkModel) {
        eventManager.trackImpression(
            ImpressionEventPayload(
                contentId = linkModel.id,
                locationPosition = linkModel.parentIndex,
                locationContainer = ComponentType.CONTENTGRID.value,
                targetScreen = linkModel.linkTitle ?: linkModel.title,
                targetText = buildImpressionKey(
                    elementType = "link",
                    elementId = linkModel.url ?: "",
                    fieldName = linkModel.linkTitle ?: linkModel.title,
                ),
                collectionId = linkModel.collectionId,
                contentType = "link",
                accessType = AccessType.ACCESSIBLE,
                network = linkModel.network,
                isPersonalized = linkModel.isPersonalized,
                internalName = linkModel.internalName,
                parentCollectionId = linkModel.parentCollectionId.orEmpty(),
            ),
        )
    }

    /**
     * Static hero payloads carry no locationPosition. contentType is passed as given and may be
     * null, but the key and resolveShowId get its empty-string form, so a null type gives a null
     * universalId.
     */
    override fun triggerListScreenImpression(heroModel: HeroNetworkHubModel) {
        eventManager.trackImpression(
            ImpressionEventPayload(
                contentId = heroModel.contentId,
                locationContainer = ComponentType.HERO.value,
                targetScreen = heroModel.title ?: "",
                targetText = buildImpressionKey(
                    heroModel.contentType.orEmpty(),
                    heroModel.url,
                    heroModel.title ?: "",
                ),
                railType = InteractionBasePayload.RailType.STATIC_HERO,
                collectionId = heroModel.collectionId,
                universalId = resolveShowId(heroModel.contentType.orEmpty(), heroModel.universalId.orEmpty()),
                contentType = heroModel.contentType,
                network = heroModel.network,
                accessType = AccessType.ACCESSIBLE,
                internalName = heroModel.internalName,
                parentCollectionId = heroModel.parentCollectionId.orEmpty(),
            ),
        )
    }

    /**
     * Video impressions are dropped while the current screen is the sign-in success screen. Live,
     * listing or scheduled items become "channel" and are keyed by the channel's route url; plain
     * videos become "video" and are keyed by the model url.
     */
    override fun triggerListVideoImpression(videoModel: ListVideoModel, isHorizontalScroll: Boolean) {
        if (isNotJustSignedIn()) {
            eventManager.trackImpression(
                ImpressionEventPayload(
                    contentId = resolveVideoId(videoModel),
                    locationPosition = videoModel.parentIndex,
                    locationContainer = ComponentType.CONTENTGRID.value,
                    targetScreen = videoModel.title,
                    targetText = buildImpressionKey(
                        resolveContentType(videoModel),
                        resolveVideoTitle(videoModel),
                        videoModel.title,
                    ),
                    railType = resolveRailType(isHorizontalScroll),
                    collectionId = videoModel.collectionId,
                    contentType = resolveContentType(videoModel),
                    network = videoModel.network,
                    accessType = resolveAccessType(videoModel.isPlayable),
                    isPersonalized = videoModel.isPersonalized,
                    internalName = videoModel.internalName,
                    parentCollectionId = videoModel.parentCollectionId.orEmpty(),
                    linkBadge = videoModel.isNew.resolveNewBadge(),
                ),
            )
        }
    }

    /**
     * Show tiles always report "show" and pass the model's universalId straight through, without
     * going through resolveShowId.
     */
    override fun triggerListCollectionImpression(showModel: ListShowModel, isHorizontalScroll: Boolean) {
        eventManager.trackImpression(
            ImpressionEventPayload(
                contentId = showModel.id,
                locationPosition = showModel.parentIndex,
                locationContainer = ComponentType.CONTENTGRID.value,
                targetScreen = showModel.title,
                targetText = buildImpressionKey(
                    elementType = "show",
                    elementId = showModel.url ?: "",
                    fieldName = showModel.title,
                ),
                railType = resolveRailType(isHorizontalScroll),
                collectionId = showModel.collectionId,
                universalId = showModel.universalId,
                contentType = "show",
                network = showModel.network,
                isPersonalized = showModel.isPersonalized,
                internalName = showModel.internalName,
                parentCollectionId = showModel.parentCollectionId.orEmpty(),
                linkBadge = showModel.isNew.resolveNewBadge(),
            ),
        )
    }

    /**
     * The key's element id is the route url only when supplementalProperties holds a
     * Route.ValidRoute, and empty otherwise. network is the entry's universalId, which is null
     * when there is no entry.
     */
    override fun triggerListSearchImpression(heroContentModel: HeroContentItemModel) {
        eventManager.trackImpression(
            ImpressionEventPayload(
                contentId = heroContentModel.contentItem.id,
                locationContainer = ComponentType.SHOWHERO.value,
                targetScreen = heroContentModel.contentItem.title ?: "",
                targetText = buildImpressionKey(
                    elementType = "show",
                    elementId = (heroContentModel.supplementalProperties?.route as? Route.ValidRoute)?.url ?: "",
                    fieldName = heroContentModel.contentItem.title ?: "",
                ),
                railType = InteractionBasePayload.RailType.STATIC_HERO,
                universalId = heroContentModel.contentItem.universalId ?: "",
                collectionId = heroContentModel.collectionId,
                contentType = "show",
                internalName = heroContentModel.routeUrl,
                network = heroContentModel.contentItem.entry?.universalId,
                isPersonalized = heroContentModel.isPersonalized,
                parentCollectionId = heroContentModel.longDescription.orEmpty(),
                linkBadge = heroContentModel.contentItem.isNew.resolveNewBadge(),
            ),
        )
    }

    /**
     * Builds the argument for ScreenNameManager.buildAppLink. An element type of exactly
     * "collection" ignores elementId and gives the SHOW browse source value, a slash and
     * fieldName. Callers here that pass literal types use "link" or "show", so only callers that
     * forward a model's content type can reach that branch.
     */
    private fun buildImpressionKey(
        elementType: String,
        elementId: String,
        fieldName: String,
    ) = ScreenNameManager.buildAppLink(
        if (elementType == "collection") {
            "${BrowseSource.SHOW.value}/$fieldName"
        } else {
            // Removes only the first slash, wherever it is: "/shows/abc" becomes "shows/abc", and
            // an id with no slash passes unchanged.
            elementId.replaceFirst("/", "")
        },
    )

    /**
     * Returns null for every type other than "show", including an empty one, which leaves
     * universalId null for non-show content.
     */
    private fun resolveShowId(
        contentType: String,
        showId: String,
    ) = when (contentType) {
        "show" -> showId
        else -> null
    }

    /**
     * A scheduled item with no channel yields an empty string rather than null.
     */
    private fun resolveVideoId(model: ListVideoModel) = when (model.isScheduled) {
        true -> model.channel?.id.orEmpty() // scheduled items report their channel's id
        else -> model.id // all other content types use video/episode id
    }

    /**
     * The same three flags drive resolveVideoTitle, so the content type and the key's element id
     * always agree on channel versus video.
     */
    private fun resolveContentType(model: ListVideoModel) = when (model.isListing || model.isLive || model.isScheduled) {
        true -> "channel"
        else -> "video"
    }

    /**
     * Vertical grids pass null, not a separate rail type.
     */
    private fun resolveRailType(isHorizontal: Boolean) = when {
        isHorizontal -> InteractionBasePayload.RailType.HORIZONTAL_SCROLL
        else -> null
    }

    /**
     * Returns a url for the key, not a title. For channel-like items it uses the channel route
     * only when that route is a Route.ValidRoute; both branches fall back to an empty string.
     */
    private fun resolveVideoTitle(model: ListVideoModel) =
        when (model.isListing || model.isLive || model.isScheduled) {
            true -> (model.channel?.route as? Route.ValidRoute)?.url.orEmpty()
            false -> model.url.orEmpty()
        }

    /**
     * Checked in order: a playable item is ACCESSIBLE whatever the login state; otherwise a
     * logged-in profile gives NOT_AUTHORIZED and a logged-out one LOCKED. The profile is read on
     * every call.
     */
    private fun resolveAccessType(isAccessible: Boolean) = when {
        isAccessible -> AccessType.ACCESSIBLE
        getUserLoginStateUseCase.profile.isLoggedIn -> AccessType.NOT_AUTHORIZED
        else -> AccessType.LOCKED
    }

    /**
     * Gives "New" only when the badge feature is enabled and the receiver is true. The feature is
     * checked first, on every call.
     */
    private fun Boolean.resolveNewBadge() = if (badgingUseCase.isNewBadgeEnabled() && this) {
        "New"
    } else {
        null
    }

    /**
     * True whenever the current screen name differs from the sign-in success value, including when
     * it is null.
     */
    private fun isNotJustSignedIn() =
        eventManager.getScreenInfo().screenName != BrowseSource.SIGNINSUCCESS.value
}
