/*
 * Holds the progress-reporting use case as its only constructor parameter.
 */
package com.veltavo.luna.plugins.progress

import com.veltavo.luna.domain.usecases.progress.ReportProgressUseCase

class ProgressReporterFactory(
        private val playbackProgressReportUseCase: ReportProgressUseCase
)
