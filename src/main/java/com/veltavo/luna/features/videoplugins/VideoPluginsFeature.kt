package com.veltavo.luna.features.videoplugins

/**
 * The player's name for [PlayerPluginsFeature].
 */
typealias VideoPluginsFeature = PlayerPluginsFeature
