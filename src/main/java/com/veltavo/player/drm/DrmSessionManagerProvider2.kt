/*
 * Declares a factory for media3 DRM session manager providers, optionally built from given bytes.
 */
package com.veltavo.player.drm

import androidx.media3.exoplayer.drm.DrmSessionManagerProvider

interface DrmSessionManagerProvider2 {
    fun newDrmSessionManagerProvider(data: ByteArray? = null): DrmSessionManagerProvider?
}
