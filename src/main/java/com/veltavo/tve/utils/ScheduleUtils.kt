package com.veltavo.tve.utils

import com.veltavo.luna.data.models.Page

object ScheduleUtils {

    private const val HIDE_NETWORK_SELECTOR = "hideNetworkSelector"

    fun getScheduleMetadata(page: Page?): Map<String, String>? {
        // Only the first category with a schedule collection is used; null when the page has none.
        val scheduleCategory = page?.categories?.firstOrNull { it.collection?.type == "schedule" }
        return scheduleCategory?.collection?.scheduleMetadata?.attributes
    }

    fun isNetworkSelectorHidden(attributes: Map<String, String>?): Boolean {
        if (attributes?.containsKey(HIDE_NETWORK_SELECTOR) == true) {
            // Any value other than a case-insensitive "true" reads as false.
            return attributes[HIDE_NETWORK_SELECTOR]?.toBoolean() ?: false
        }
        return false
    }
}
