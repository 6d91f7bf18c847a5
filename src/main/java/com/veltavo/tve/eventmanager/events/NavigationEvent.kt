/*
 * Models navigation actions (genre, network and show page clicks or visits) as a sealed branch of
 * AnalyticsEvent. Each concrete event gives two views of the same action. toBrazeEvent returns one
 * typed Braze event. brazeEvents returns attribute changes that add the visited name or id to the
 * list attribute for that AttributeId. Both methods read the same value, so the Braze event and
 * the list entry always agree.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.braze.AttributeChange
import com.veltavo.tve.braze.AttributeId
import com.veltavo.tve.braze.ShowsVisitEvent
import com.veltavo.tve.braze.UserAttributeChange
import com.veltavo.tve.braze.VisitGenreEvent
import com.veltavo.tve.braze.VisitNetworkEvent

sealed class NavigationEvent: AnalyticsEvent() {

    sealed class ClickEvent: NavigationEvent() {
        data class ClickedOnGenre(val collectionItem: ContentItem): ClickEvent(), BrazeConvertible,
            BrazeEventsProvider {
            /**
             * Falls back to an empty string when collection or its title is null. Because it is
             * declared in the class body, it is computed once and is left out of the data-class
             * equals, hashCode and toString.
             */
            private val genreName: String = collectionItem.collection?.title.orEmpty()
            override fun toBrazeEvent(): VisitGenreEvent {
                return VisitGenreEvent(genreName)
            }

            override fun brazeEvents(): List<AttributeChange> {
                return UserAttributeChange.AddToListAttributeChange.create(
                    AttributeId.PAGE_VISIT_GENRE,
                    genreName
                )
            }
        }

        /**
         * userLoggedIn reaches only the Braze event; the attribute change records networkName
         * alone.
         */
        data class ClickedOnNetwork(val networkName: String,
                                    val userLoggedIn : Availability) : ClickEvent(), BrazeConvertible, BrazeEventsProvider {
            override fun toBrazeEvent(): VisitNetworkEvent {
                return VisitNetworkEvent( networkName, userLoggedIn)
            }

            override fun brazeEvents(): List<AttributeChange> {
                return UserAttributeChange.AddToListAttributeChange.create(
                    AttributeId.PAGE_VISIT_NETWORK,
                    networkName
                )
            }
        }
    }

    sealed class PageVisitEvent : NavigationEvent() {
        data class PageVisited(
            val showId: String
        ) : PageVisitEvent(), BrazeConvertible,
            BrazeEventsProvider {
            override fun toBrazeEvent(): ShowsVisitEvent {
                return ShowsVisitEvent(showId)
            }

            /**
             * The show id is the only input, so one visit yields a show event and a list entry
             * with the same id.
             */
            override fun brazeEvents(): List<AttributeChange> =
                UserAttributeChange.AddToListAttributeChange.create(
                    AttributeId.PAGE_VISIT_SHOW, showId
                )
        }
    }
}
