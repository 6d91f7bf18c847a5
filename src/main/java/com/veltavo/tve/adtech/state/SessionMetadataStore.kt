/*
 * Keeps one ad-tech session record in a state flow that observers can read. Each incoming update
 * type changes exactly one field of that record. Every setter reads the current state and returns
 * a new value without storing it. Only emit publishes that value. If nothing has been received
 * yet, the first update creates a session that uses the id generated when the store was built.
 */
package com.veltavo.tve.adtech.state

import com.veltavo.adtech.sdk.defaultsdk.SessionState2 as SessionMetadataState
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class SessionMetadataStore() : AdTechStateStore {
    /**
     * Starts as Uninitialized. After the first emit it always holds a Session, because no branch
     * goes back to Uninitialized.
     */
    override val state: MutableStateFlow<SessionMetadataState> = MutableStateFlow(SessionMetadataState.Uninitialized)
    
    /**
     * Generated once per store instance. It is read only when a setter other than setPlayerId
     * builds the first Session. After a SessionIdUpdate, the published Session carries the new id,
     * but this field keeps the original one.
     */
    private val sessionId: String = generateSessionId()

    // Each update is merged into the current session; an uninitialized state starts a new session.
    @Suppress("ComplexMethod")
    override suspend fun emit(update: AdTechState) {
        // Computing and publishing both happen on the Default dispatcher. The caller suspends
        // until the new state has been assigned.
        withContext(Dispatchers.Default) {
            // For a SessionIdUpdate whose sessionId is null, a fresh UUID is generated rather than
            // reusing the store's sessionId.
            val newState = when (update) {
                is AdTechState.AdvertisingIdUpdate -> setAccountId(advertisingId = update.advertisingId)
                is AdTechState.CollectionIdUpdate -> setProfileId(collectionId = update.collectionId)
                is AdTechState.IsLoggedInUpdate -> setLoggedIn(isLoggedIn = update.isLoggedIn)
                is AdTechState.LimitAdTrackingUpdate -> setAnonymous(limitAdTracking = update.limitAdTracking)
                is AdTechState.OneTrustMetadataUpdate -> setStreamType(consentManagementMetadata = update.oneTrustMetadata)
                is AdTechState.SessionIdUpdate -> setPlayerId(sessionId = update.sessionId ?: generateSessionId())
                is AdTechState.UserOptOutUpdate -> setLive(enrichment = update.userOptOut)
                is AdTechState.UserUpdate -> setContentType(user = update.userUpdate)
            }
            // The setters only return a value. Without this assignment the update would be
            // dropped, and the next setter would still copy the old state.
            state.value = newState
            newState
        }
    }

    /**
     * A Session keeps all its other fields and replaces only advertisingId; passing null clears
     * it. The other setters below follow this same shape for their own field.
     */
    fun setAccountId(advertisingId: String?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(advertisingId = advertisingId)
            // Example: starting from Uninitialized, advertisingId "x" gives Session(sessionId =
            // store id, advertisingId = "x"). Every other field takes the constructor's defaults.
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, advertisingId = advertisingId)
        }
    }

    fun setProfileId(collectionId: String?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(collectionId = collectionId)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, collectionId = collectionId)
        }
    }

    fun setLoggedIn(isLoggedIn: Boolean?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(isLoggedIn = isLoggedIn)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, isLoggedIn = isLoggedIn)
        }
    }

    fun setAnonymous(limitAdTracking: Boolean?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(limitAdTracking = limitAdTracking)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, limitAdTracking = limitAdTracking)
        }
    }

    fun setStreamType(consentManagementMetadata: SessionMetadataState.Session.ConsentManagementMetadata?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(consentManagementMetadata = consentManagementMetadata)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, consentManagementMetadata = consentManagementMetadata)
        }
    }

    /**
     * The argument wins in both branches. Starting from Uninitialized with "abc", the result is
     * Session(sessionId = "abc") with every other field at its default, so the store's own
     * sessionId is not used.
     */
    fun setPlayerId(sessionId: String): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(sessionId = sessionId)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId)
        }
    }

    fun setLive(enrichment: Boolean?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(userOptOut = enrichment)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, userOptOut = enrichment)
        }
    }

    fun setContentType(user: SessionMetadataState.Session.User?): SessionMetadataState {
        return when (val current = state.value) {
            is SessionMetadataState.Session -> current.copy(user = user)
            SessionMetadataState.Uninitialized -> SessionMetadataState.Session(sessionId = sessionId, user = user)
        }
    }

    /**
     * Returns a new random UUID string on each call.
     */
    private fun generateSessionId() = UUID.randomUUID().toString()
}
