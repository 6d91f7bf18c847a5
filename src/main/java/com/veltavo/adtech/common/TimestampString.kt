package com.veltavo.adtech.common

import java.time.Instant

/**
 * Epoch milliseconds as an ISO-8601 UTC timestamp (e.g. "2024-05-01T12:00:00Z"), for log texts.
 */
fun Long.toTimestampString(): String = Instant.ofEpochMilli(this).toString()
