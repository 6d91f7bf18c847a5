/*
 * Reads the schedule attributes from the first page category whose collection type is schedule,
 * and interprets values in them such as the hideNetworkSelector flag.
 */
package com.veltavo.tve.utils

import com.veltavo.luna.data.models.Page

object ScheduleUtils {

    private const val HIDE_NETWORK_SELECTOR = "hideNetworkSelector"

    fun getScheduleMetadata(page: Page?): Map<String, String>? {
        val scheduleCategory = page?.categories?.firstOrNull { it.collection?.type == "schedule" }
        return scheduleCategory?.collection?.scheduleMetadata?.attributes
    }

    /** The schedule a component's data gives: its attributes, none when it has no data. */
    fun toSchedule(data: Map<String, String>?): Map<String, String> = data.orEmpty()

    fun isEmpty(schedule: Map<String, String>): Boolean = schedule.isEmpty()

    fun isNetworkSelectorHidden(attributes: Map<String, String>?): Boolean {
        if (attributes?.containsKey(HIDE_NETWORK_SELECTOR) == true) {
            // Only a value equal to true, ignoring case, hides the selector; a missing key or any
            // other value gives false.
            return attributes[HIDE_NETWORK_SELECTOR]?.toBoolean() ?: false
        }
        return false
    }
}
