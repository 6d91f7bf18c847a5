/*
 * Forwards each ReportData to every registered reporter that is enabled at dispatch time, in
 * registration order.
 */
package com.veltavo.player.reporting

import com.veltavo.player.reporting.model.ReportData

internal object ReportingDispatcher {

    private val reporters = mutableListOf<Reporter>()

    fun dispatch(eventData: ReportData) {
        reporters.filter { it.isEnabled }.forEach {
            it.report(eventData)
        }
    }
}
