package com.veltavo.mux.model

import com.mux.stats.sdk.core.model.CustomerPlayerData

/**
 * Empty strings stand for "not set"; the SDK conversion turns them into null.
 */
data class MuxCustomerPlayerData(
    private val muxEnvironmentKey: String,
    private val muxPropertyKey: String,
    private var muxViewerUserId: String = "",
    private val muxPageType: String = "",
    private val muxSubPropertyId: String,
    private val muxPlayerName: String,
    private val muxPlayerVersion: String,
    private val muxPlayerInitTime: Long,
    private val muxAdConfigVariant: String,
    private val muxPageTypeEnum: ConfigValueState = ConfigValueState.UNSET
) {

    /** The environment key, null when not set. */
    val environmentKey: String?
        get() = muxEnvironmentKey.ifEmpty { null }

    /** The page type set by the app: while it is empty and UNSET, the tracker may fill it. */
    val cmcdOverride: String
        get() = muxPageType

    val cmcdOverrideState: ConfigValueState
        get() = muxPageTypeEnum

    /** The SDK form of this data (see [toSdkPlayerData]). */
    val playerData
        get() = toSdkPlayerData()

    fun getPageType(): String {
        return muxPageType
    }

    fun getPageTypeEnum(): ConfigValueState {
        return muxPageTypeEnum
    }

    // Falls back to the enum's name when no page type string is set; null if both are empty.
    fun getResolvedPageType(): String? = muxPageType.ifEmpty {
        PageTypeNames.getName(muxPageTypeEnum).ifEmpty {
            null
        }
    }

    // Empty strings are passed on as null.
    fun toSdkPlayerData() = CustomerPlayerData().apply {
        setEnvironmentKey(this@MuxCustomerPlayerData.muxEnvironmentKey.ifEmpty { null })
        setPropertyKey(this@MuxCustomerPlayerData.muxPropertyKey.ifEmpty { null })
        setViewerUserId(this@MuxCustomerPlayerData.muxViewerUserId.ifEmpty { null })
        // Page type goes through the string-then-enum fallback instead of the plain empty-to-null
        // rule.
        setPageType(getResolvedPageType())
        setSubPropertyId(this@MuxCustomerPlayerData.muxSubPropertyId.ifEmpty { null })
        setPlayerName(this@MuxCustomerPlayerData.muxPlayerName.ifEmpty { null })
        setPlayerVersion(this@MuxCustomerPlayerData.muxPlayerVersion.ifEmpty { null })
        // Passed through as is, so zero is sent as zero rather than as unset.
        setPlayerInitTime(this@MuxCustomerPlayerData.muxPlayerInitTime)
        setAdConfigVariant(this@MuxCustomerPlayerData.muxAdConfigVariant.ifEmpty { null })
    }
}
