/*
 * Report data stamped with Clock.now() when the instance is created.
 */
package com.veltavo.player.reporting.model

import com.veltavo.player.utils.Clock

internal class TimestampedReportData : ReportData {
    val timestamp = Clock.now()
}
