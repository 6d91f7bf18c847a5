/*
 * String qualifiers for the player and player UI Koin scopes.
 */
package com.veltavo.player.common.di

import org.koin.core.qualifier.StringQualifier

val playerScopeQualifier = StringQualifier("scope_player")
val playerUiScopeQualifier = StringQualifier("scope_player_ui")
