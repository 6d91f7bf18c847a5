package com.veltavo.mux.model

import com.veltavo.mux.model.CustomerPlayerData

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
        z(this@MuxCustomerPlayerData.muxEnvironmentKey.ifEmpty { null })
        F(this@MuxCustomerPlayerData.muxPropertyKey.ifEmpty { null })
        H(this@MuxCustomerPlayerData.muxViewerUserId.ifEmpty { null })
        // Page type goes through the string-then-enum fallback instead of the plain empty-to-null
        // rule.
        B(getResolvedPageType())
        G(this@MuxCustomerPlayerData.muxSubPropertyId.ifEmpty { null })
        D(this@MuxCustomerPlayerData.muxPlayerName.ifEmpty { null })
        E(this@MuxCustomerPlayerData.muxPlayerVersion.ifEmpty { null })
        // Passed through as is, so zero is sent as zero rather than as unset.
        C(this@MuxCustomerPlayerData.muxPlayerInitTime)
        x(this@MuxCustomerPlayerData.muxAdConfigVariant.ifEmpty { null })
    }
}
