/*
 * Reports a browse event when a collection filter finishes loading, but only for the filter option
 * the user picked. A CollectionFilterLoad that carries a channel or season filter key has its
 * filter value compared with the option taken from FilterClickDataSource. On a match, the current
 * screen name from EventTracker and the event's loadingTime are sent as a browse record. All other
 * event types are ignored.
 */
package com.veltavo.tve.eventmanager.analytictrackers

import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.analytics.CollectionFilterLoad
import com.veltavo.luna.analytics.EventContextData
import com.veltavo.luna.analytics.EventListener
import com.veltavo.tve.eventmanager.data.FilterClickDataSource
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import timber.log.Timber

class CollectionFilterEventTracker(
    private val filterClickDataSource: FilterClickDataSource,
    private val eventManager: EventTracker
) : EventListener {

    override fun onEvent(event: BaseEvent, eventContextData: EventContextData?) {
        // eventContextData is not used by this listener.
        handleEvent(event)
    }

    private fun handleEvent(event: BaseEvent) {
        when (event) {
            is CollectionFilterLoad -> {
                // Events with neither filter key are only logged at debug level and produce no
                // tracking.
                if (hasChannelFilter(event.value) || hasSeasonFilter(event)) {
                    val value = getFilterValue(event.value)
                    val loadingTime = getLoadingTime(event)
                    trackCollectionLoad(value, loadingTime)
                } else {
                    Timber.d("collection_events : unknown filter $event" )
                }
            }
        }
    }

    private fun trackCollectionLoad(
        newFilterValue: String?,
        loadingTime: Long
    ) {
        // Taken on every qualifying load, before the comparison, whether or not the values end up
        // matching.
        val statefulFilterValue = filterClickDataSource.takeFilterOption()
        // If no option is stored, the right side is null, so a load with a null filter value still
        // matches. A value that differs from the picked id is dropped without logging.
        if (newFilterValue == statefulFilterValue?.id) {
            // The reported screen name comes from EventTracker's current screen, not from the
            // event itself.
            val collectionId = eventManager.getScreenInfo().screenName
            eventManager.trackBrowseEvent(
                BrowseEventModel(
                    screenName = collectionId,
                    contentLoadTime = loadingTime,
                    screenPaintTime = 1
                )
            )
        }

    }

    private fun getLoadingTime(event: BaseEvent): Long {
        return (event.value as HashMap<String, String>)["loadingTime"]?.toLong() ?: 0L
    }

    private fun getFilterValue(map: Map<String, String>): String? {
        // The channel filter takes priority: when both keys are present, the channel id is
        // returned and the season number is ignored.
        return if (hasChannelFilter(map)) {
            map["contentFilter[channel.id]"]
        } else {
            map["pf[seasonNumber]"]
        }
    }

    private fun hasChannelFilter(map: Map<String, String>): Boolean {
        return map.containsKey("contentFilter[channel.id]")
    }

    private fun hasSeasonFilter(event: BaseEvent) : Boolean {
        return event.value.containsKey("pf[seasonNumber]")

    }

    companion object {
        const val DEFAULT_MASK = 8
    }
}
