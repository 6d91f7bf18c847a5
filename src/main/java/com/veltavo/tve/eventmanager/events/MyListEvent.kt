/*
 * Models additions to and removals from the list for episodes and shows, each wrapping one
 * MyListEventModel and converting to one Braze event. Show variants also supply attribute changes
 * from FavoriteShowChange, flagged true on add and false on remove.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.tve.braze.EpisodeAddedEvent
import com.veltavo.tve.braze.EpisodeRemovedEvent
import com.veltavo.tve.braze.FavoriteShowChange
import com.veltavo.tve.braze.ShowsAddedEvent
import com.veltavo.tve.braze.ShowsRemovedEvent

sealed class MyListEvent : UserEvent() {
    /**
     * Every field defaults to null; show events built by EventFactory leave videoID null.
     */
    data class MyListEventModel(
        val videoID: String? = null,
        val showID: String? = null,
        val genre: List<String>? = null,
    )

    data class EpisodeAdded(val model: MyListEventModel) : MyListEvent(), BrazeConvertible {
        /**
         * The Braze constructor takes showID before videoID, the reverse of the model's order.
         */
        override fun toBrazeEvent() =
            EpisodeAddedEvent(model.showID, model.videoID, model.genre)
    }

    data class EpisodeRemoved(val model: MyListEventModel) : MyListEvent(), BrazeConvertible {
        override fun toBrazeEvent() =
            EpisodeRemovedEvent(model.showID, model.videoID, model.genre)
    }

    data class ShowAdded(val model: MyListEventModel) :
        MyListEvent(), BrazeConvertible, BrazeEventsProvider {
        override fun toBrazeEvent() =
            ShowsAddedEvent(model.showID, model.genre)

        override fun brazeEvents() =
            FavoriteShowChange.createFavoriteChanges(model.showID, true)
    }

    data class ShowRemoved(val model: MyListEventModel) :
        MyListEvent(), BrazeConvertible, BrazeEventsProvider {
        override fun toBrazeEvent() =
            ShowsRemovedEvent(model.showID, model.genre)

        override fun brazeEvents() =
            FavoriteShowChange.createFavoriteChanges(model.showID, false)
    }
}
