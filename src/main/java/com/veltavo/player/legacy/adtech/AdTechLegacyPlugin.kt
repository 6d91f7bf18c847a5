package com.veltavo.player.legacy.adtech

/** The legacy AdTech plugin the player attaches seeks to (the compatibility interface). */
@Suppress("DEPRECATION")
typealias AdTechLegacyPlugin = AdTechLegacyPluginCompatibility
