/*
 * Fetches an OrientationPolicy from KoinManager's container on each call; Koin must be started
 * first.
 */
package com.veltavo.luna.presentation

import com.veltavo.luna.di.KoinManager

object OrientationPolicyProvider : () -> OrientationPolicy {

    override fun invoke(): OrientationPolicy {
        return KoinManager.getKoin().get()
    }
}
