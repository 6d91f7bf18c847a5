package com.veltavo.adtech.nielsen.dcr.module

/**
 * Persists the first party id and the current session with its last used time.
 */
interface NielsenSessionStore {

    /**
     * Set first party id
     *
     * @param state - [NielsenFirstPartyId]
     */
    fun setState(state: NielsenFirstPartyId)

    /**
     * Get first party id
     */
    fun getState(): NielsenFirstPartyId?

    /**
     * Set timestamp of last used time of session
     *
     * @param time - Time
     */
    fun setLastUsedTimeMillis(time: Long)

    /**
     * @see [NielsenSession]
     * @param session - [NielsenSession]
     */
    fun setSession(session: NielsenSession)

    /**
     * @return [NielsenSession]
     */
    fun getSession(): NielsenSession?
}
