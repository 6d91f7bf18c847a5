/*
 * Builds a text summary from the component's title followed by the parameter of each filter's
 * selected option.
 */
package com.veltavo.luna.utils

import com.veltavo.luna.templateengine.LunaComponent

internal fun buildComponentSummary(lunaComponent: LunaComponent): String {
    var summary = lunaComponent.title
    lunaComponent.filters.forEachIndexed { index, filter ->
        var label = filter.options.firstOrNull {
            // selectedIds is read by filter position; a filter with no matching option adds
            // nothing.
            it.id == lunaComponent.selectedIds[index]
        }?.parameter
        label?.let {
            // A comma is added only once the summary is non-blank, so a blank title with options
            // red and large gives "red,large".
            if (summary.isNotBlank()) {
                label = ",$label"
            }
            summary += label
        }
    }
    return summary
}
