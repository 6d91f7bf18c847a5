package com.pelmera.psm.utility.data

import com.pelmera.psm.utility.SessionInfo
import java.util.Date
import java.util.Locale
import java.util.UUID

internal class SessionRepository(private val settingsRepository: SettingsRepository) {
    
    companion object {
        /**
         * 30 minutes: 30 * 60 * 1000 = 1,800,000 ms.
         */
        private const val SESSION_TIMEOUT_MS = 30 * 60 * 1000L
        private const val SESSION_ID_KEY = "PsmSessionId"
        private const val SESSION_START_KEY = "psmSessionStart"
        private const val LAST_ACTIVE_TIMESTAMP_KEY = "psmLastActiveTimestamp"
    }

    /**
     * Returns the current session, creating and persisting a new one when none is stored or, if
     * createIfExpired is set, when the stored one is older than the timeout.
     */
    fun resolveSession(
        time: Date,
        createIfExpired: Boolean,
        locale: Locale?,
    ): SessionInfo {
        var sessionId = settingsRepository.getString(SESSION_ID_KEY)
        var sessionStart = settingsRepository.getLong(SESSION_START_KEY)
        val lastActiveTimestamp = settingsRepository.getLong(LAST_ACTIVE_TIMESTAMP_KEY)

        // Resolve session needs to start a new session when one is not active.
        var shouldCreateSession = sessionId == null || lastActiveTimestamp == 0L
        // Only set when an expired session is replaced, so a brand-new first session has no
        // previous info.
        var previousSessionInfo: SessionInfo? = null

        // If a session is active, createIfExpired is true and the session has expired end the current session.
        if (!shouldCreateSession && createIfExpired) {
            // Expiry is measured from last activity, not from session start, so a session that
            // stays busy does not expire while it is in use.
            if (isSessionExpired(time.time, lastActiveTimestamp)) {
                shouldCreateSession = true
                previousSessionInfo =
                    SessionInfo(
                        sessionId!!,
                        DeviceDataCollector.formatTimestamp(locale, Date(lastActiveTimestamp)),
                        DeviceDataCollector.formatTimestamp(locale, Date(sessionStart)),
                        sessionDurationSeconds(sessionStart, lastActiveTimestamp),
                        null,
                        null,
                    )
            }
        }

        // Clear sessions and create a new session if one should not be active.
        if (shouldCreateSession) {
            sessionId = UUID.randomUUID().toString()
            settingsRepository.putString(SESSION_ID_KEY, sessionId)
            sessionStart = time.time
            // The stored start is the caller's time, so a clock earlier than the stored
            // last-active value still starts a new session cleanly.
            settingsRepository.putLong(SESSION_START_KEY, time.time)
        }

        // Save additional lifecycle information and get session data.
        val currentActiveTimestamp = time.time
        // Every call refreshes last activity, even when no new session was created.
        settingsRepository.putLong(LAST_ACTIVE_TIMESTAMP_KEY, time.time)
        val sessionDuration = sessionDurationSeconds(sessionStart, currentActiveTimestamp)
        val sessionActiveTimestampStr = DeviceDataCollector.formatTimestamp(locale, Date(currentActiveTimestamp))
        val sessionStartStr = DeviceDataCollector.formatTimestamp(locale, Date(sessionStart))

        return SessionInfo(
            sessionId!!,
            sessionActiveTimestampStr,
            sessionStartStr,
            sessionDuration,
            shouldCreateSession,
            previousSessionInfo,
        )
    }

    /**
     * Whole seconds, truncated: start 1,000 and end 62,500 give 61. An unset start or an end not
     * after start gives 0.
     */
    private fun sessionDurationSeconds(
        start: Long,
        end: Long,
    ) = if (start != 0L && end > start) (end - start) / 1000 else 0L

    /**
     * Strictly greater: exactly 30 minutes after the given time is not yet expired.
     */
    private fun isSessionExpired(
        nowMs: Long,
        sessionStart: Long,
    ) = nowMs - sessionStart > SESSION_TIMEOUT_MS
}
