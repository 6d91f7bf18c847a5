/*
 * Suspending contract for delivering a single Gemius hit.
 */
package com.veltavo.adtech.gemius

interface GemiusHitSender {
    suspend fun send(hit: GemiusHit)
}
