/*
 * Turns a content item and the renderer showing it into the strings and enums an interaction
 * payload needs: title, content type, access type, layout and rail names, secondary text,
 * identifier, section label and new badge. Most per-item methods first test whether the renderer
 * is a standard hero (template "hero" with STANDARD layout). If so, they read from the show's
 * featured video instead of the item itself. Access results depend on the injected profile's login
 * state, and the badge depends on the injected badge checker. Neither dependency is changed here,
 * so the methods can be called in any order.
 */
package com.veltavo.tve.eventmanager.mapper

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.extensions.isLiveOrUpcoming
import com.veltavo.tve.extensions.isMarkedComplete
import com.veltavo.tve.presentation.badge.NewBadgeChecker
import com.veltavo.tve.ui.components.factories.hero.HeroLayout
import com.veltavo.tve.ui.components.mappers.getSlugOf
import com.veltavo.tve.ui.components.mappers.getDisplayName as getTitleText
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class CollectionItemMapper : KoinComponent {

    /**
     * Koin resolves this lazily on first use; it is read only for the profile's login flag when
     * resolving access.
     */
    private val useCase: UserProfileUseCase by inject()

    /**
     * Read only by getNewBadgeText; while it reports the badge disabled, no item gets badge text.
     */
    private val badgeManager: NewBadgeChecker by inject()

    fun getItemTitle(
        item: ContentItem,
        componentRenderer: ComponentRenderer
    ): String? {
        // A standard hero displays the show's featured video, so the title comes from there and is
        // null when the show or featured video is missing.
        return if (componentRenderer.isHeroStandard()) {
            item.show?.featuredVideo?.title
        } else {
            item.getTitleText()
        }
    }


    fun getContentType(
        item: ContentItem,
        componentRenderer: ComponentRenderer
    ): String {
        // A standard hero reports "video" whatever the item's type. Otherwise Show gives "show",
        // Channel gives "channel", Video gives "channel" only when live or upcoming, and Link
        // depends on its linked content. Anything else, including a null type, gives "collection".
        return if (componentRenderer.isHeroStandard()) {
            "video"
        } else {
            val contentType = item.contentType
            when {
                contentType == ContentType.Show -> "show"
                contentType == ContentType.Video -> {
                    val video = item.video
                    getChannelOrVideo(video)
                }

                contentType == ContentType.Channel -> "channel"
                contentType == ContentType.Link -> getLinkType(item.collectionInfo)
                else -> "collection"
            }
        }
    }

    private fun getLinkType(link: CollectionItemInfo?): String {
        // A null info or null linked content gives "link"; only a ContentEntry target counts as a
        // channel.
        return if (link?.linkedContent is ContentEntry) "channel" else "link"
    }

    fun getAccessType(
        componentRenderer: ComponentRenderer, item: ContentItem
    ): AccessType? {
        // The standard-hero branch comes first, so even a Video or Link item in such a hero is
        // resolved from the featured video. Outside it, only Video and Link items get an access
        // type, and every other type returns null.
        return when {
            componentRenderer.isHeroStandard() -> {
                resolveAccessType(item.show?.featuredVideo)
            }

            item.contentType == ContentType.Video -> {
                resolveShowAccess(item)
            }

            item.contentType is ContentType.Link -> {
                resolveLinkAccess(item.collectionInfo)
            }

            else -> {
                null
            }
        }
    }

    fun getLayoutName(componentRenderer: ComponentRenderer): String {
        // For example, template "hero" with layout STANDARD gives SHOWHERO, and any other hero
        // layout gives HERO. An unknown template id falls through to CONTENTGRID.
        return when (componentRenderer.templateId) {
            "hero" ->
                if (componentRenderer.layout == HeroLayout.STANDARD.value)
                    ComponentType.SHOWHERO.value else ComponentType.HERO.value
            "tabbed-page-tabs-container",
            "tabbed-component",
            "tabbed-page" -> ComponentType.TABBEDCONTENT.value

            "playlist" -> ComponentType.EPISODELIST.value
            else -> ComponentType.CONTENTGRID.value
        }
    }

    fun getRailType(componentRenderer: ComponentRenderer): InteractionBasePayload.RailType {
        // Only the hero template is split by layout: CAROUSEL gives AUTO_CAROUSEL, and any other
        // hero layout, standard included, gives STATIC_HERO. Every other template gives
        // HORIZONTAL_SCROLL.
        return if (componentRenderer.templateId == "hero") {
            if (componentRenderer.layout == HeroLayout.CAROUSEL.value)
            InteractionBasePayload.RailType.AUTO_CAROUSEL
        else InteractionBasePayload.RailType.STATIC_HERO
        } else {
            InteractionBasePayload.RailType.HORIZONTAL_SCROLL
        }
    }

    fun getItemSecondaryText(
        item: ContentItem,
        componentRenderer: ComponentRenderer
    ): String? {
        // Secondary text exists only for Show items outside a standard hero. It is still null when
        // the show or its subtitle is missing.
        return if (componentRenderer.isHeroStandard() || item.contentType != ContentType.Show) {
            null
        } else
            item.show?.subtitle
    }

    /**
     * Fallback label for getAnalyticsSection: any type other than Show or Link, including Video,
     * Channel and null, is labelled as episode details.
     */
    private fun getShowLabel(collectionItem: ContentItem): String {
        return when {
            collectionItem.contentType == ContentType.Show -> {
                ElementType.SHOWS.value
            }

            collectionItem.contentType == ContentType.Link -> {
                ElementType.LINK.value
            }

            else -> {
                ElementType.EPISODEDETAILS.value
            }
        }
    }

    fun getItemTitleText(
        componentRenderer: ComponentRenderer,
        collectionItem: ContentItem
    ): String? {
        // For a standard hero, a missing featured video or a route that is not a ValidRoute yields
        // "" rather than null. The inner return leaves the function directly.
        return if (componentRenderer.isHeroStandard()) {
            val link = collectionItem.show?.featuredVideo
            val routeUrl =
                link?.route?.let { route -> if (route is Route.ValidRoute) route.url else null }
                    ?: ""

            return routeUrl
        } else {
            collectionItem.getSlugOf()
        }
    }

    fun getItemIdentifier(item: ContentItem): String? {
        // Link items are identified by their link's id, which is null when the item has no link.
        return if (item.contentType == ContentType.Link)
            item.link?.id
        else item.id
    }

    fun getAnalyticsSection(
        componentRenderer: ComponentRenderer,
        collectionItem: ContentItem,
        positionIndex: Int
    ): String {
        // Templates are matched by exact id. For example, "tabbed-component" on a my-list
        // collection at position 0 yields SELECT_SHOW, while an unlisted template falls back to
        // the item-type label.
        return when (componentRenderer.templateId) {

            "tabbed-content" -> ElementType.EPISODEDETAILS.value

            "tabbed-page" -> ElementType.CHANNELPICKER.value

            "hero" -> ElementType.HEROBUTTON.value

            "playlist" -> ElementType.EPISODEDETAILS.value

            "tabbed-page-tabs-container",
            "tabbed-component" -> {
                getTabbedSelectLabel(componentRenderer, positionIndex)
            }

            else -> {
                getShowLabel(collectionItem)
            }
        }
    }

    /**
     * Only my-list collections vary by position: index 0 gives SELECT_SHOW and every other index
     * gives SELECT_EPISODE. Other tabbed components always give TABBED_CONTENT.
     */
    private fun getTabbedSelectLabel(componentRenderer: ComponentRenderer, positionIndex: Int) =
        if (componentRenderer.isMyListComponent()) {
            if (positionIndex == 0) ElementType.SELECT_SHOW.value else ElementType.SELECT_EPISODE.value
        } else ElementType.TABBED_CONTENT.value


    /**
     * This is a substring match on the collection id; a null collection or id counts as not
     * my-list.
     */
    private fun ComponentRenderer.isMyListComponent() =
        this.collection?.id?.contains(ComponentType.MYLIST.value) == true

    // Helpers

    private fun ComponentRenderer.isHeroStandard() =
        this.templateId == "hero" && this.layout == HeroLayout.STANDARD.value

    /**
     * A null video counts as "video".
     */
    private fun getChannelOrVideo(video: Video2?): String {
        return if (video?.isLiveOrUpcoming() == true) "channel" else "video"
    }

    /**
     * Returns the access type of a link:
     * 1. The link is not a content entry, thus it is not blocked and the access type is ACCESSIBLE
     * 2. The link is a content entry that is accessible, thus the access type is ACCESSIBLE
     * 3. The link is a content entry that is not accessible && user logged in, thus the access type is NOT_AUTHORIZED
     * 4. Otherwise the access type is LOCKED
     */
    private fun resolveLinkAccess(link: CollectionItemInfo?): AccessType {
        // An entry whose isAccessible is null ends as LOCKED even for a logged-in user, because
        // NOT_AUTHORIZED needs an explicit false.
        return if (link?.linkedContent is ContentEntry) {
            if ((link?.linkedContent as? ContentEntry)?.isAccessible?.equals(true) == true) {
                AccessType.ACCESSIBLE
            } else {
                if (useCase.profile.isLoggedIn && (link?.linkedContent as? ContentEntry)?.isAccessible?.equals(false) == true) {
                    AccessType.NOT_AUTHORIZED
                } else {
                    AccessType.LOCKED
                }
            }
        } else {
            AccessType.ACCESSIBLE
        }
    }

    /**
     * Used for a standard hero's featured video. When isMarkedComplete is true the result is
     * ACCESSIBLE. A null video ends as LOCKED because isNotAuthorized requires a video. A
     * logged-in user with any other video gets NOT_AUTHORIZED.
     */
    private fun resolveAccessType(video: Video2?): AccessType {
        return when {
            video?.isMarkedComplete() == true -> {
                AccessType.ACCESSIBLE
            }

            isNotAuthorized(video) -> {
                AccessType.NOT_AUTHORIZED
            }

            else -> {
                AccessType.LOCKED
            }
        }
    }

    /**
     * Unlike resolveAccessType, a null video here still yields NOT_AUTHORIZED for a logged-in
     * user, because login is checked without looking at the video.
     */
    private fun resolveShowAccess(collectionItem: ContentItem): AccessType {
        val video = collectionItem.video
        return when {
            video?.isMarkedComplete() == true -> {
                AccessType.ACCESSIBLE
            }

            useCase.profile.isLoggedIn -> {
                AccessType.NOT_AUTHORIZED
            }

            else -> {
                AccessType.LOCKED
            }
        }
    }

    /**
     * The null check makes a missing featured video fall through to LOCKED instead of
     * NOT_AUTHORIZED.
     */
    private fun isNotAuthorized(video: Video2?): Boolean =
        video != null && !video.isMarkedComplete() && useCase.profile.isLoggedIn


    /**
     * Returns "New" only when the badge is enabled and a Show or Video item has its own isNew set
     * to true. All other cases, including Channel and Link items, return null.
     */
    fun getNewBadgeText(item: ContentItem): String? {
        var badgeText: String? = null
        if (badgeManager.isNewBadgeEnabled()) {
            if (item.contentType == ContentType.Show) {
                if (item.show?.isNew == true) {
                    badgeText = "New"
                }

            } else if (item.contentType == ContentType.Video) {
                if (item.video?.isNew == true) {
                    badgeText = "New"
                }
            }
        }
        return badgeText
    }
}
