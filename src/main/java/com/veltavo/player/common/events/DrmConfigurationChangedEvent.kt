/*
 * Announces a DRM configuration change with the resulting security level.
 */
package com.veltavo.player.common.events

data class DrmConfigurationChangedEvent(val securityLevel: SecurityLevel) : PlaybackEvent()
