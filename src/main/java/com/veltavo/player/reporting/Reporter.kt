/*
 * Reporting sink that receives ReportData and can be switched off through isEnabled.
 */
package com.veltavo.player.reporting

import com.veltavo.player.reporting.model.ReportData

internal interface Reporter {

    val isEnabled: Boolean

    fun report(eventData: ReportData)
}
