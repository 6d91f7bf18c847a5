package com.veltavo.luna.presentation.player.userpreferences

/**
 * The player's names for its track preference handling ([TrackPreferencesManager]).
 */
internal typealias UserPreferencesController = TrackPreferencesManager

internal typealias PlayerUserPreferences = UserFeatureHolder
