/*
 * Stores an analytics client id in a private preferences file; every property access reads or
 * writes it.
 */
package com.veltavo.tve.data.repositories

import android.content.Context
import android.content.SharedPreferences

class AnalyticsPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("ANALYTIC_EVENTS", Context.MODE_PRIVATE)

    /**
     * Unset reads give an empty string, not null.
     */
    var clientId: String?
        get() = preferences.getString("EVENTS_CLIENT_ID", "")
        set(value) {
            preferences.edit().putString("EVENTS_CLIENT_ID", value).apply()
        }

    companion object
}
