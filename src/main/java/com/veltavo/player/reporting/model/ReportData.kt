package com.veltavo.player.reporting.model

/**
 * Base type for the data passed to reporters.
 */
internal sealed interface ReportData
