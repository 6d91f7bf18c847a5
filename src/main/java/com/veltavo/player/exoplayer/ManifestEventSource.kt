/*
 * Declares one stream of parsed DASH manifests, each wrapped for subscribers.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.manifest.DashManifestWrapper
import io.reactivex.Observable

interface ManifestEventSource {
    val manifestEvents: Observable<DashManifestWrapper>
}
