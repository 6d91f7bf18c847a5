/*
 * Contract for reading the current session ID and creating a new one.
 */
package com.veltavo.player.utils.session

interface SessionIdProvider {
    fun getSessionId(): String
    fun generateSessionId(): String
}
