/*
 * Derives a stream's pause-ad flag from whether it reports the PAUSE_ADS capability.
 */
package com.veltavo.adtech.sdk.pauseads.playerservices

import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.sdk.playerservices.supports
import com.veltavo.player.common.models.StreamInfo

internal fun StreamInfo.isPauseAdsEnabled(): Boolean = !supports(Capability.PAUSE_ADS)
