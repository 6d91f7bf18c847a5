package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Instant2

/**
 * Plugin seek events implementing this are mapped to trigger-time caps after a player seek.
 */
interface PlayerSeekEvent {
    val position: Instant2?
}
