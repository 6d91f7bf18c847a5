package com.veltavo.mux.config

import android.os.Build
import android.os.SystemClock
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.utils.connectivity.ConnectivityChecker
import com.veltavo.player.common.PlayerVersion
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.DeviceInfo
import com.mux.stats.sdk.muxstats.IDevice
import com.mux.stats.sdk.muxstats.LogPriority

/**
 * Specific implementation of [com.mux.stats.sdk.muxstats.IDevice]
 *
 * @property muxAppConfig Our own configuration data class, contains data to identify an instance
 * of our application running on a specific device.
 */
@Suppress("MemberNameEqualsClassName")
internal class MuxConfigDefaults(
    private val muxAppConfig: MuxAppConfig,
    private val connectivityProvider: ConnectivityChecker,
) : IDevice {

    companion object {
        /**
         * Shared through the companion; q returns this same value.
         */
        val platform: String = "android-mux"

        fun playerKey(): String = platform
    }

    override fun getPlayerVersion(): String = PlayerVersion.VERSION

    override fun getAppVersion(): String = muxAppConfig.appVersion

    override fun getDeviceName(): String? = null

    override fun getDeviceCategory(): String? = null

    /**
     * elapsedRealtime counts from boot including sleep and ignores wall-clock changes.
     */
    override fun getElapsedRealtime(): Long = SystemClock.elapsedRealtime()

    override fun getAppName(): String = muxAppConfig.appName
    override fun getPlayerSoftware(): String = "Media3_ExoPlayer"
    override fun getDeviceId(): String = muxAppConfig.deviceId
    override fun getOSVersion(): String = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"

    /**
     * Mobile data is checked first, so a device with both mobile data and wifi reports cellular;
     * neither gives other.
     */
    override fun getNetworkConnectionType(): String =
        when (connectivityProvider.isMobileDataConnected()) {
            true -> "cellular"
            false -> when (connectivityProvider.isWifiConnected()) {
                true -> "wifi"
                false -> "other"
            }
        }

    override fun getOSFamily(): String = "Android"

    @Suppress("DestructuringDeclarationWithTooManyEntries")
    override fun outputLog(m: LogPriority?, tag: String?, msg: String?, tr: Throwable?) {
        // A null or unlisted level is logged at debug; the tag is wrapped in brackets before the
        // message.
        return when (m) {
            LogPriority.DEBUG -> MuxLogger.logDebug("[$tag] - $msg", tr)
            LogPriority.VERBOSE -> MuxLogger.logVerbose("[$tag] - $msg", tr)
            LogPriority.INFO -> MuxLogger.logInfo("[$tag] - $msg", tr)
            LogPriority.WARN -> MuxLogger.logWarning("[$tag] - $msg", tr)
            LogPriority.ERROR -> MuxLogger.logError("[$tag] - $msg", tr)
            else -> MuxLogger.logDebug("[$tag] - $msg", tr)
        }
    }

    override fun getManufacturer(): String = DeviceInfo.manufacturer

    /**
     * Same as k with no throwable.
     */
    override fun outputLog(m: LogPriority?, tag: String?, msg: String?) = outputLog(m, tag, msg, null)

    /**
     * The verbose-reporting flag swaps the plain model for the longer describePlayer text.
     */
    override fun getModelName(): String =
        when (FeatureConfigProvider.isMuxVerboseModelReportingEnabled()) {
            true -> describePlayer()
            false -> DeviceInfo.model
        }

    override fun getHardwareArchitecture(): String = DeviceInfo.hardware
    override fun getPluginVersion(): String = "1.7.1"
    override fun getPluginName(): String = platform

    /**
     * Provide a more detailed description of the player device
     *
     * The device model is followed by the SOC model in brackets.
     * If the SOC model is unavailable, the hardware is given instead, followed by the board
     * in its own brackets if it differs from the hardware.
     */
    @Suppress("ComplexCondition")
    private fun describePlayer(): String {
        // Example: model A1, no SOC model, hardware hw, board bd gives "A1 [hw][bd]"; with board
        // hw it gives "A1 [hw]".
        return with(DeviceInfo) {
            val boardDesc = when (socModel) {
                null -> with(hardware) {
                    when (this == board) {
                        false -> "[$this][$board]"
                        true -> "[$this]"
                    }
                }
                else -> "[$socModel]"
            }
            "$model $boardDesc"
        }
    }
}
