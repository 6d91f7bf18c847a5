/*
 * Holds a session id that can be read, replaced or cleared with null.
 */
package com.veltavo.adtech.core.services

interface SessionIdStorage {
    var sessionId: String?
}
