package com.veltavo.drm

import com.google.android.exoplayer2.drm.DrmSessionManagerProvider

/**
 * Interface allocated to getting the [DrmSessionManagerProvider] required to securely access streams requiring
 * Digital Rights Management to play.
 */
interface DrmSessionManagerProviderSource {
    /**
     * Get the DRM Session Manager Provider associated with the DRM configuration.  If DRM is not enabled in the
     * configuration, then this should return null.
     *
     * @param keysetId - the keyset id of the DRM keys (required for offline playback)
     * @return the [DrmSessionManagerProvider] or null if DRM is not enabled
     */
    fun getDrmSessionManagerProvider(keysetId: ByteArray? = null): DrmSessionManagerProvider?
}
