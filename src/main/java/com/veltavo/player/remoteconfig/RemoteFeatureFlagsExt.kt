package com.veltavo.player.remoteconfig

/** The flags in force now (property form of [RemoteFeatureFlags.getCurrentFlags]). */
val RemoteFeatureFlags.currentFlags: RemoteFlags
    get() = getCurrentFlags()
