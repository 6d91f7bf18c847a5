/*
 * Lists the DRM providers that other code can refer to.
 */
package com.veltavo.player.common.models

enum class DrmProvider {
    VERIZON,
    CONAX,
}
