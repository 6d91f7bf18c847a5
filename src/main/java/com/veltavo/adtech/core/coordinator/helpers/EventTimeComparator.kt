/*
 * Orders stream events by ascending trigger time, used to sort each timed batch; null arguments
 * throw.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.modules.events.StreamEventInfo

internal class EventTimeComparator<T> : Comparator<StreamEventInfo> {
    override fun compare(o1: StreamEventInfo?, o2: StreamEventInfo?): Int {
        return compareValues(o1!!.triggerTime, o2!!.triggerTime)
    }

}
