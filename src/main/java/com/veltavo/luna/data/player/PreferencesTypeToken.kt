/*
 * Gives Gson the full PlayerUserAttributes type when parsing cached preferences.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.google.gson.reflect.TypeToken

internal class PreferencesTypeToken : TypeToken<PlayerUserAttributes>()
