/*
 * Holds a single optional FeatureConfigResolver and exposes typed getters that each read one
 * feature key with a hard-coded default. Every getter delegates to resolve, which picks the
 * resolver method from the runtime type of the default value and falls back to that default when
 * nothing comes back. setFeatureConfigResolver must run before the getters can return anything
 * other than their defaults. Until then, each call returns the default and logs an error.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.utils.log.PsdkLogger

/**
 * Resolves feature configuration values through the registered [FeatureConfigResolver],
 * falling back to the given defaults.
 */
object FeatureConfigProvider {
    /**
     * Null until setFeatureConfigResolver is called; while it is null, every getter returns its
     * default.
     */
    private var featureConfigResolver: FeatureConfigResolver? = null

    /**
     * Internal, so only code in this module can install a resolver; each call replaces the
     * previous one, and nothing shown here clears it.
     */
    internal fun setFeatureConfigResolver(featureConfigResolver: FeatureConfigResolver) {
        FeatureConfigProvider.featureConfigResolver = featureConfigResolver
    }

    /**
     * Each config getter builds a fresh default instance per call, so a caller that mutates the
     * result cannot affect later defaults.
     */
    fun getBufferSizes(): PlayerBufferSizesConfig = resolve("player_config_buffer_sizes", PlayerBufferSizesConfig())
    fun getErrorClassification(): PlayerErrorClassificationConfig = resolve("player_config_error_classification", PlayerErrorClassificationConfig())
    fun getErrorMapping(): PlayerErrorMappingConfig = resolve("player_config_error_mapping", PlayerErrorMappingConfig())
    fun getNetworkTimeouts(): ExoPlayerNetworkTimeoutsConfig = resolve("player_config_exoplayer_network_timeouts", ExoPlayerNetworkTimeoutsConfig())
    fun getResiliency(): ResiliencyConfig = resolve("player_config_resiliency", ResiliencyConfig())
    fun getTextRendererException(): TextRendererExceptionConfig = resolve("player_config_text_renderer_exception", TextRendererExceptionConfig())
    fun getVideoFallback(): VideoFallbackConfig = resolve("player_config_video_fallback", VideoFallbackConfig())
    fun getNetworkStatusMonitor(): NetworkStatusMonitorConfig = resolve("player_config_network_status_monitor", NetworkStatusMonitorConfig())
    fun getRetryButtonOnErrorView(): RetryButtonOnErrorViewConfig = resolve("player_config_retry_button_on_error_view", RetryButtonOnErrorViewConfig())
    fun getErrorOverlayMessaging(): PlayerErrorOverlayMessagingConfig = resolve("player_config_error_overlay_messaging", PlayerErrorOverlayMessagingConfig())
    fun getIsdkHeartbeat(): ISDKHeartbeatConfig = resolve("player_config_isdk_heartbeat", ISDKHeartbeatConfig())
    /**
     * Boolean flags differ in their defaults: most are false, but custom load control, Dolby over
     * Bluetooth disabling, the max resolution workaround and the multiview presentation time
     * change disabling default to true when unresolved.
     */
    fun isAudioSoftwareDecoderFallbackEnabled(): Boolean = resolve<Boolean>("player_enable_audio_software_decoder_fallback", false)
    fun isAudioTrackFallbackEnabled(): Boolean = resolve<Boolean>("player_enable_audio_track_fallback", false)
    fun isCustomPlayerLoadControlEnabled(): Boolean = resolve<Boolean>("player_enable_custom_player_load_control", true)
    fun isDolbyAudioOverBluetoothDisabled(): Boolean = resolve<Boolean>("player_disable_dolby_audio_over_bluetooth", true)
    fun isDolbyAudioSupportCheckDisabled(): Boolean = resolve<Boolean>("player_disable_dolby_audio_support_check", false)
    /**
     * True only when level is in the resolved set; with the default DrmSecurityLevelFallbackConfig() the result
     * depends on its default securityLevels.
     */
    fun isDrmSecurityLevelFallbackAllowed(drmErrorId: Int): Boolean = resolve("player_enable_drm_security_level_fallback", DrmSecurityLevelFallbackConfig()).drmSecurityLevelFallbackErrorCodes.contains(drmErrorId)
    /**
     * The fallback check above resolves the whole config on every call and tests only whether
     * drmErrorId is in drmSecurityLevelFallbackErrorCodes.
     */
    fun isExoPlayerAsyncQueueEnabled(): Boolean = resolve<Boolean>("player_enable_exoplayer_async_queue", false)
    fun isExoPlayerCmcdEnabled(): Boolean = resolve<Boolean>("player_enable_exoplayer_cmcd", false)
    fun isExoPlayerTunnelingEnabled(): Boolean = resolve<Boolean>("player_enable_exoplayer_tunneling", false)
    fun isHdrFilterForHdcpV1Enabled(): Boolean = resolve<Boolean>("player_enable_filter_hdr_for_hdcp_v1", false)
    fun isManifestParsingRetryEnabled(): Boolean = resolve<Boolean>("player_enable_manifest_parsing_retry", false)
    fun isMaxInputSizeWorkaroundEnabled(): Boolean = resolve<Boolean>("player_enable_max_input_size_workaround", false)
    fun isMaxResolutionExceededWorkaroundEnabled(): Boolean = resolve<Boolean>("player_enable_max_resolution_exceeded_workaround", true)
    fun isMediaMelonEnabled(): Boolean = resolve<Boolean>("player_enable_media_melon", false)
    fun isMediaSegmentRetryEnabled(): Boolean = resolve<Boolean>("player_enable_media_segment_retry", false)
    fun isMultiplatformTimelineManagerEnabled(): Boolean = resolve<Boolean>("player_enable_multiplatform_timeline_manager", false)
    fun isMultiviewPresentationTimeChangeDisabled(): Boolean = resolve<Boolean>("player_disable_multiview_presentation_time_change", true)
    fun isMuxVerboseModelReportingEnabled(): Boolean = resolve<Boolean>("player_enable_mux_verbose_model_reporting", false)
    fun isPlayClearSamplesWithoutKeysEnabled(): Boolean = resolve<Boolean>("player_enable_play_clear_samples_without_keys", false)
    fun isSessionInvalidationOnHdmiChangeEnabled(): Boolean = resolve<Boolean>("player_enable_session_invalidation_on_hdmi_change", false)
    fun isSingleWindowFullscreenDialogEnabled(): Boolean = resolve<Boolean>("player_enable_single_window_fullscreen_dialog", false)
    fun isVideoSoftwareDecoderFallbackEnabled(): Boolean = resolve<Boolean>("player_enable_video_software_decoder_fallback", false)

    /**
     * Resolves [featureName] according to the type of [defaultValue], returning [defaultValue]
     * when no resolver is set or it yields no value.
     */
    fun <T> resolve(featureName: String, defaultValue: T): T {
        // Dispatch is on the runtime class of defaultValue, so a type used here needs its own
        // branch. For example, an Int default matches none of them and falls through to the else
        // branch.
        val value: T? = when (defaultValue) {
            is PlayerBufferSizesConfig -> featureConfigResolver?.getThumbnailConfig(featureName, defaultValue) as? T
            is Boolean -> featureConfigResolver?.getBoolean(featureName, defaultValue) as? T
            is RetryButtonOnErrorViewConfig -> featureConfigResolver?.getTelemetryConfig(featureName, defaultValue) as? T
            is DrmSecurityLevelFallbackConfig -> featureConfigResolver?.getPlaybackConfig(featureName, defaultValue) as? T
            is PlayerErrorClassificationConfig -> featureConfigResolver?.getBufferConfig(featureName, defaultValue) as? T
            is PlayerErrorMappingConfig -> featureConfigResolver?.getSubtitleConfig(featureName, defaultValue) as? T
            is PlayerErrorOverlayMessagingConfig -> featureConfigResolver?.getPlayerConfig(featureName, defaultValue) as? T
            is ExoPlayerNetworkTimeoutsConfig -> featureConfigResolver?.getAdConfig(featureName, defaultValue) as? T
            is NetworkStatusMonitorConfig -> featureConfigResolver?.getNetworkConfig(featureName, defaultValue) as? T
            is ResiliencyConfig -> featureConfigResolver?.getErrorConfig(featureName, defaultValue) as? T
            is String -> featureConfigResolver?.getString(featureName, defaultValue) as? T
            is ISDKHeartbeatConfig -> featureConfigResolver?.getHeartbeatConfig(featureName, defaultValue) as? T
            is TextRendererExceptionConfig -> featureConfigResolver?.getProfileConfig(featureName, defaultValue) as? T
            is VideoFallbackConfig -> featureConfigResolver?.getTrackConfig(featureName, defaultValue) as? T
            else -> {
                // For an unsupported type, an error is logged, but the default is still returned
                // rather than an exception being thrown.
                logUnsupportedType(featureName)
                defaultValue
            }
        }

        // A missing resolver or a null result from the resolver both land here. A null
        // defaultValue matches no branch, so it logs both the unsupported-type and unset messages
        // and then returns null.
        return value ?: run {
            logUnsetValue(featureName, defaultValue.toString())
            defaultValue
        }
    }

    /**
     * The message blames set or destroy timing, but it is emitted whenever the resolved value is
     * null, including when a resolver is present but returns null.
     */
    private fun logUnsetValue(featureName: String, defaultValueString: String) {
        PsdkLogger.errorTagged(
            tag = "FeatureConfigProvider",
            message = "Tried to get value for FeatureConfig $featureName before set(...) or after destroy() - returning default value ($defaultValueString)",
        )
    }

    /**
     * Only the feature name is logged, not the offending type, so the caller must look up which
     * default it passed.
     */
    private fun logUnsupportedType(featureName: String) {
        PsdkLogger.errorTagged(
            tag = "FeatureConfigProvider",
            message = "Tried to get value with unsupported type for FeatureConfig $featureName - returning default",
        )
    }
}
