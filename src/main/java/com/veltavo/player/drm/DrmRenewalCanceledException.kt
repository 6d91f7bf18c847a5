/*
 * Carries a default message for a canceled DRM license renewal.
 */
package com.veltavo.player.drm

internal class DrmRenewalCanceledException(
    message: String = "Drm renewal request canceled for license expired due to entitlement",
) : Exception(message) {

    companion object
}
