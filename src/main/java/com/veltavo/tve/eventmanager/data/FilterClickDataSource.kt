/*
 * Holds at most one pending FilterOption under a fixed key: saving replaces it, and taking returns
 * it once and then clears it.
 */
package com.veltavo.tve.eventmanager.data

import com.veltavo.luna.data.models.FilterOption

class FilterClickDataSource {
    private val filterOptions: MutableMap<String, FilterOption> = mutableMapOf()

    fun saveFilterOption(data: FilterOption) {
        filterOptions[FILTER_OPTIONS_KEY] = data
    }

    /**
     * Returns null when nothing was saved or the option was already taken.
     */
    fun takeFilterOption() = filterOptions.remove(FILTER_OPTIONS_KEY)

    companion object {
        private const val FILTER_OPTIONS_KEY = "filter_option"
    }
}
