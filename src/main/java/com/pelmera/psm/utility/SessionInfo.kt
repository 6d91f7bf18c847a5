package com.pelmera.psm.utility

/**
 * A PSM session: its id, the last-active and start times (UTC ISO 8601), its length in seconds,
 * whether it was just created and, when it replaced an expired one, that session.
 */
data class SessionInfo(
    val id: String,
    val activeTimestamp: String,
    val startTimestamp: String,
    val durationSeconds: Long,
    val isNewSession: Boolean?,
    val previousSession: SessionInfo?,
)
