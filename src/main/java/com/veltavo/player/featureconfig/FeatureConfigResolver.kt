package com.veltavo.player.featureconfig

import com.veltavo.player.utils.log.PsdkLogger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Looks up feature values by name in featureConfigs and checks each entry's device-model rule
 * against deviceModel. Each typed getter falls back to its default when the entry is missing,
 * inactive or cannot be parsed.
 */
class FeatureConfigResolver(val featureConfigs: List<FeatureConfig>, val deviceModel: String) {

    /**
     * Gets string value from the FeatureConfig, returns the default value if no active entry exists.
     *
     * @return FeatureConfig string value or [defaultValue] if no match is found
     */
    fun getString(featureName: String, defaultValue: String): String {
        // A configured empty string is returned as is. The default is used only when there is no
        // active entry.
        return getRawValue(featureName) ?: defaultValue
    }

    /**
     * Gets boolean value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig boolean value or [defaultValue] if no match is found or type conversion fails
     */
    fun getBoolean(featureName: String, defaultValue: Boolean): Boolean {
        return getRawValue(featureName)?.let {
            try {
                // Lowercasing first lets "TRUE" or "False" through. toBooleanStrict accepts only
                // "true" and "false", so "1", "yes" or " true" with spaces throw
                // IllegalArgumentException.
                it.lowercase().toBooleanStrict()
            } catch (ex: IllegalArgumentException) {
                ("Expected ${String::class.java.simpleName} value type for $featureName but ($it) was received " +
                    "- using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
                // A value that cannot be read as a boolean is treated like a missing entry and
                // yields the default.
                defaultValue
            }
        } ?: defaultValue
    }

    /**
     * Gets DrmSecurityLevelFallbackConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig DrmSecurityLevelFallbackConfig value or [defaultValue]
     *  if no match is found or type conversion fails
     */
    fun getPlaybackConfig(featureName: String, defaultValue: DrmSecurityLevelFallbackConfig): DrmSecurityLevelFallbackConfig {
        return getRawValue(featureName)?.let {
            // runCatching traps any exception thrown while decoding. The failure is logged, and
            // getOrNull turns it into null so the elvis returns defaultValue. Decoding is
            // all-or-nothing: one bad field discards the whole object rather than merging with the
            // default.
            runCatching {
                // The default Json instance is used, so malformed JSON or an unknown key makes
                // decoding fail. A key left out of the JSON takes the class's declared default if
                // it has one; otherwise decoding fails.
                Json.decodeFromString<DrmSecurityLevelFallbackConfig>(it)
            }.onFailure { ex ->
                ("Expected ${DrmSecurityLevelFallbackConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets PlayerErrorOverlayMessagingConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig PlayerErrorOverlayMessagingConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getPlayerConfig(
        featureName: String,
        defaultValue: PlayerErrorOverlayMessagingConfig

    ): PlayerErrorOverlayMessagingConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                // Same decode-or-default rule as above: any decoding failure is logged and the
                // whole defaultValue is returned.
                Json.decodeFromString<PlayerErrorOverlayMessagingConfig>(it)
            }.onFailure { ex ->
                ("Expected ${PlayerErrorOverlayMessagingConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets NetworkStatusMonitorConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig NetworkStatusMonitorConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getNetworkConfig(
        featureName: String,
        defaultValue: NetworkStatusMonitorConfig
    ): NetworkStatusMonitorConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<NetworkStatusMonitorConfig>(it)
            }.onFailure { ex ->
                ("Expected ${NetworkStatusMonitorConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets ResiliencyConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig ResiliencyConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getErrorConfig(featureName: String, defaultValue: ResiliencyConfig): ResiliencyConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<ResiliencyConfig>(it)
            }.onFailure { ex ->
                ("Expected ${ResiliencyConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets RetryButtonOnErrorViewConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig RetryButtonOnErrorViewConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getTelemetryConfig(
        featureName: String,
        defaultValue: RetryButtonOnErrorViewConfig

    ): RetryButtonOnErrorViewConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<RetryButtonOnErrorViewConfig>(it)
            }.onFailure { ex ->
                ("Expected ${RetryButtonOnErrorViewConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets PlayerErrorMappingConfig value from the FeatureConfig, returns the default
     * value in case of invalid input.
     *
     * @return FeatureConfig PlayerErrorMappingConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getSubtitleConfig(
        featureName: String,
        defaultValue: PlayerErrorMappingConfig
    ): PlayerErrorMappingConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<PlayerErrorMappingConfig>(it)
            }.onFailure { ex ->
                ("Expected ${PlayerErrorMappingConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets PlayerErrorClassificationConfig value from the FeatureConfig, returns the default
     * value in case of invalid input.
     *
     * @return FeatureConfig PlayerErrorClassificationConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getBufferConfig(featureName: String, defaultValue: PlayerErrorClassificationConfig): PlayerErrorClassificationConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<PlayerErrorClassificationConfig>(it)
            }.onFailure { ex ->
                ("Expected ${PlayerErrorClassificationConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets PlayerBufferSizesConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig PlayerBufferSizesConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getThumbnailConfig(
        featureName: String,
        defaultValue: PlayerBufferSizesConfig
    ): PlayerBufferSizesConfig = getRawValue(featureName)?.let {
        runCatching {
            Json.decodeFromString<PlayerBufferSizesConfig>(it)
        }.onFailure { ex ->
            ("Expected ${PlayerBufferSizesConfig::class.java.simpleName} value type for $featureName but " +
                    "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                PsdkLogger.warnTagged(TAG, message)
            }
        }.getOrNull()
    } ?: defaultValue

    /**
     * Gets ExoPlayerNetworkTimeoutsConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig ExoPlayerNetworkTimeoutsConfig value or [defaultValue] if no match is found or type conversion fails
     */
    fun getAdConfig(
        featureName: String,
        defaultValue: ExoPlayerNetworkTimeoutsConfig
    ): ExoPlayerNetworkTimeoutsConfig = getRawValue(featureName)?.let {
        runCatching {
            Json.decodeFromString<ExoPlayerNetworkTimeoutsConfig>(it)
        }.onFailure { ex ->
            ("Expected ${ExoPlayerNetworkTimeoutsConfig::class.java.simpleName} value type for $featureName but " +
                    "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                PsdkLogger.warnTagged(TAG, message)
            }
        }.getOrNull()
    } ?: defaultValue

    /**
     * Gets ISDKHeartbeatConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig ISDKHeartbeatConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getHeartbeatConfig(
        featureName: String,
        defaultValue: ISDKHeartbeatConfig
    ): ISDKHeartbeatConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                // Omitted keys take the declared defaults. For example, {"pre_cutoff_interval_ms":
                // 5000} decodes to a cutoff of 120000 ms, a pre-cutoff interval of 5000 ms and a
                // post-cutoff interval of 30000 ms. An empty object {} decodes to all three
                // defaults, not to defaultValue.
                Json.decodeFromString<ISDKHeartbeatConfig>(it)
            }.onFailure { ex ->
                ("Expected ${ISDKHeartbeatConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets TextRendererExceptionConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig TextRendererExceptionConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getProfileConfig(
        featureName: String,
        defaultValue: TextRendererExceptionConfig
    ): TextRendererExceptionConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<TextRendererExceptionConfig>(it)
            }.onFailure { ex ->
                ("Expected ${TextRendererExceptionConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Gets VideoFallbackConfig value from the FeatureConfig, returns the default value in case of invalid input.
     *
     * @return FeatureConfig VideoFallbackConfig value or [defaultValue]
     * if no match is found or type conversion fails
     */
    fun getTrackConfig(
        featureName: String,
        defaultValue: VideoFallbackConfig
    ): VideoFallbackConfig {
        return getRawValue(featureName)?.let {
            runCatching {
                Json.decodeFromString<VideoFallbackConfig>(it)
            }.onFailure { ex ->
                ("Expected ${VideoFallbackConfig::class.java.simpleName} value type for $featureName but " +
                        "($it) was received - using $defaultValue (default value) \nCaused by: ${ex.message}").let { message ->
                    PsdkLogger.warnTagged(TAG, message)
                }
            }.getOrNull()
        } ?: defaultValue
    }

    /**
     * Find the corresponding feature value for the given feature name.
     *
     * @param featureName Name of the feature whose value we want to be
     * returned, found in [FeatureConfig]
     *
     * @return FeatureConfig raw string value if found and active, or null otherwise
     */
    fun getRawValue(featureName: String): String? {
        // Only the first entry with a matching name is considered, and names must match exactly.
        // If that entry is inactive for this device, the result is null, even when a later entry
        // with the same name would be active.
        return featureConfigs.firstOrNull { featureConfig ->
            featureConfig.name == featureName
        }?.takeIf { applicableConfig ->
            isEntryActive(applicableConfig)
        }?.value
    }

    /**
     * If device model rule is not set, then it is always [true]
     */
    fun isEntryActive(featureConfig: FeatureConfig): Boolean {
        // An entry without a device-model rule applies to every device.
        val rule = featureConfig.deviceModelsRule ?: return true
        val deviceModelUnderRule = rule.deviceModels
        val ruleMode = rule.modelListType

        // Model names are compared with exact, case-sensitive equality. With an empty deviceModels
        // list, an ALLOW rule never applies and a DENY rule always applies.
        val isEntryInModelsRule = deviceModelUnderRule.contains(deviceModel)
        // ALLOW makes the entry active only for listed models, and DENY makes it active
        // only for unlisted ones. Any other mode leaves the entry inactive.
        return when {
            isEntryInModelsRule && ruleMode == DeviceModelListType.DENY -> false
            isEntryInModelsRule && ruleMode == DeviceModelListType.ALLOW -> true
            !isEntryInModelsRule && ruleMode == DeviceModelListType.DENY -> true
            !isEntryInModelsRule && ruleMode == DeviceModelListType.ALLOW -> false
            else -> false
        }
    }

    companion object {
        /**
         * Tag used for every warning logged when a configured value cannot be converted.
         */
        private const val TAG = "FeatureConfigResolver"
    }
}
