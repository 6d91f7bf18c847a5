package com.veltavo.tve.data.reporting

import com.veltavo.tve.domain.usecases.GetConfigUseCase
import timber.log.Timber

/**
 * The app's log tree, also the crash reporter (Timber's log(priority, throwable)): logs at or above the config's minimum level (errorReporting.minimumLogLevel,
 * Log.ERROR when unset) that carry an exception are recorded by the error reporter, with the log
 * message and tag as attributes; everything else is a breadcrumb.
 */
class ErrorReportingTree private constructor(
    private val errorReporter: ErrorReporter,
    private val getConfigUseCase: GetConfigUseCase
) : Timber.Tree(), Reporter {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority < minimumLevel()) return
        val attributes = mapOf<String, Any>("message" to message, "tag" to tag.orEmpty())
        if (t != null) {
            errorReporter.recordException(t, attributes)
        } else {
            errorReporter.recordBreadcrumb(message, attributes)
        }
    }

    private fun minimumLevel(): Int =
        getConfigUseCase.featuresConfig?.errorReporting?.minimumLogLevel ?: android.util.Log.ERROR

    companion object {
        fun create(errorReporter: ErrorReporter, getConfigUseCase: GetConfigUseCase): ErrorReportingTree =
            ErrorReportingTree(errorReporter, getConfigUseCase)
    }
}
