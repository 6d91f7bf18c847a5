/*
 * Wraps the manifest formats object for the device capability record.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Manifests(
    val formats: ManifestsFormats
)
