/*
 * Converts a labs decision flag into a FeatureFlag: a payload variant when the config carries a
 * payload, a version-bounded one otherwise. Both variants parse their min and max app versions
 * through AppVersionMapper, so an unparsable bound becomes null.
 */
package com.veltavo.luna.data.models.mappers

import com.veltavo.luna.data.models.FeatureFlag
import com.veltavo.sonicclient.model.SLabsDecisionFlag

class DecisionFlagMapper(private val versionMapper: AppVersionMapper) {

    /**
     * The result type is nullable, yet both branches build a flag. A null config falls into the
     * versioned branch with null bounds.
     */
    internal val mapFlag: (SLabsDecisionFlag) -> FeatureFlag? = { sDecisionFlags ->
        sDecisionFlags.config.let { config ->
            if (config?.payload != null) {
                FeatureFlag.PayloadFlag(
                    config.payload,
                    versionMapper.parseVersion(config.minAppVersion),
                    versionMapper.parseVersion(config.maxAppVersion),
                    sDecisionFlags.label,
                    sDecisionFlags.on
                )
            } else {
                FeatureFlag.VersionedFlag(
                    versionMapper.parseVersion(config?.minAppVersion),
                    versionMapper.parseVersion(config?.maxAppVersion),
                    sDecisionFlags.label,
                    sDecisionFlags.on
                )
            }
        }
    }
}
