package com.veltavo.manifest.metadata

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the latest manifest metadata of one media item; a null update (no manifest) is skipped.
 */
class ManifestMetadataFetcher {
    private val metadataSubject = BehaviorSubject.create<ManifestMetadata>()

    fun updateManifestMetadata(metadata: ManifestMetadata?) {
        metadata?.let { metadataSubject.onNext(it) }
    }

    fun observeMetadata(): Observable<ManifestMetadata> = metadataSubject.distinctUntilChanged()
}
