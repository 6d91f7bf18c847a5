/*
 * Wraps SharedPreferences with typed getters and setters, JSON object storage and change
 * observation. Writes use apply(), so they are asynchronous. observeChanges emits only while the
 * SharedPreferencesListener is registered through registerListener.
 */
package com.veltavo.luna.data

import android.content.SharedPreferences
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.Observable

@Instrumented
class LunaPersistentStore constructor(
    private val sharedPreferences: SharedPreferences,
    private val sharedPreferencesListener: SharedPreferencesListener
) {
    fun <TYPE : Any> observeChanges(key: String): Observable<TYPE> = sharedPreferencesListener.observeKey(key)

    /**
     * Serializes value to JSON with Gson, through New Relic's instrumentation wrapper, and stores
     * it as a string under key.
     */
    fun <TYPE> putObject(key: String, value: TYPE) {
        GsonInstrumentation.toJson(Gson(), value).run {
            putString(key, this)
        }
    }

    
    fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    
    /**
     * orEmpty() turns the nullable platform result into a non-null String.
     */
    fun getString(key: String, default: String): String =
        sharedPreferences.getString(key, default).orEmpty()

    
    fun putStringSet(key: String, value: Set<String>) {
        sharedPreferences.edit().putStringSet(key, value).apply()
    }

    
    fun putBoolean(
        key: String,
        value: Boolean
    ) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    

    
    /**
     * Must be called before observeChanges subscribers can receive any emissions.
     */
    fun registerListener() {
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferencesListener)
    }

    
    fun unregisterListener() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferencesListener)
        // Commits an empty edit synchronously after detaching the listener.
        sharedPreferences.edit().commit()
    }

    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }
}
