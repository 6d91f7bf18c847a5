package com.veltavo.adtech.core.models

import java.util.UUID

/**
 * Generates a unique id to send along with stream requests.
 *
 * Currently it is based on the [UUID.randomUUID] method.
 *
 * @return A unique session id.
 */
fun generateSessionId(): String = generateUuid()

/**
 * A random UUID string, so two calls return different ids.
 */
internal fun generateUuid(): String = UUID.randomUUID().toString()

/**
 * Determines whether the user associated with the SessionMetadata has opted in, based on age restriction settings.
 *
 * @param sessionMetadata The session metadata from which to check the user's age restriction status.
 * @return the user's age restriction value, or `true` when there is no session metadata or user.
 */
fun isUserOptedIn(sessionMetadata: SessionMetadata?) = sessionMetadata?.user?.ageRestriction ?: true
