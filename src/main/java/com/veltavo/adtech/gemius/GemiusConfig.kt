/*
 * Hit settings: applicationId fills the id parameter, and a non-null playerId fills the _SP extra.
 */
package com.veltavo.adtech.gemius

interface GemiusConfig {
    val applicationId: String
    val playerId: String?
    val providerId: String
}
