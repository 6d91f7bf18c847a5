package com.veltavo.player.common.models

/**
 * Available DRM schemas.
 */
enum class DrmSchema {
    WIDEVINE,
    CLEAR_KEY,
    /**
     * NONE marks content played without any DRM schema.
     */
    NONE,
}
