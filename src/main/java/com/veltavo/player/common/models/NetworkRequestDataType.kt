/*
 * Classifies the data a network request fetches, with OTHER for anything else.
 */
package com.veltavo.player.common.models

public enum class NetworkRequestDataType {
    MANIFEST, MEDIA, DRM, MEDIA_INITIALIZATION, OTHER,
}
