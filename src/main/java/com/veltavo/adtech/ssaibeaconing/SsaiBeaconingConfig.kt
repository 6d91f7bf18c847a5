/*
 * Switches client-side SSAI beaconing on or off separately for VOD and live.
 */
package com.veltavo.adtech.ssaibeaconing

data class SsaiBeaconingConfig(
    val enableClientSideBeaconingForVod: Boolean,
    val enableClientSideBeaconingForLive: Boolean
)
