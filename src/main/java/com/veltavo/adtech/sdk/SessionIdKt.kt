/*
 * getSessionId returns one random UUID, made on the first call and then reused.
 */
package com.veltavo.adtech.sdk

import java.util.UUID

internal val sessionId: Lazy<String> = lazy { createSessionId() }

internal fun getSessionId() = sessionId.value

internal fun createSessionId() = UUID.randomUUID().toString()
