/*
 * Contract for reporting backends: start them, then record exceptions and breadcrumbs with
 * optional attribute maps.
 */
package com.veltavo.tve.data.reporting

interface ErrorReporter {

    fun start()

    fun recordException(
        throwable: Throwable,
        attributes: Map<String, Any>?
    )

    fun recordBreadcrumb(
        name: String,
        eventAttributes: Map<String, Any>?
    )
}
