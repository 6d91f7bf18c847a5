package com.pelmera.psm.utility.instrumentation

/**
 * Data class for metadata of logs.
 * @property eventType Type of event being logged.
 * @property method Method name related to the log.
 * @property flagName Optional feature flag name.
 * @property flagEnabled Optional status of a feature flag.
 */
internal data class LogInfo(
    val eventType: String,
    val method: String,
    val flagName: String? = null,
    val flagEnabled: Boolean? = false,
)
