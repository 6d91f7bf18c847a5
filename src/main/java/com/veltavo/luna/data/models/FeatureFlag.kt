package com.veltavo.luna.data.models

import com.veltavo.luna.models.Version

/**
 * A Labs feature-flag decision for this app: on or off between two app versions, possibly with a
 * payload.
 */
sealed class FeatureFlag {
    abstract val minVersion: Version?
    abstract val maxVersion: Version?
    abstract val label: String?
    abstract val on: Boolean

    data class PayloadFlag(
        val payload: String,
        override val minVersion: Version?,
        override val maxVersion: Version?,
        override val label: String?,
        override val on: Boolean
    ) : FeatureFlag()

    data class VersionedFlag(
        override val minVersion: Version?,
        override val maxVersion: Version?,
        override val label: String?,
        override val on: Boolean
    ) : FeatureFlag()
}
