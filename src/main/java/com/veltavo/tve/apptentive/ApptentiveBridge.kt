/*
 * Connects the app to the Apptentive feedback SDK. registerIfEligible and engage both run only
 * when isEnabled allows it. Registration reads the platform id and API key from AppConfig. Events
 * are sent fire-and-forget on the IO dispatcher.
 */
package com.veltavo.tve.apptentive

import android.app.Application
import android.content.Context
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveConfiguration
import apptentive.com.android.util.LogLevel
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ApptentiveBridge(
    private val lunaSDK: LunaComponent,
    private val context: Context
) {

    private fun registerApptentive() {
        val appId = AppConfig.platformId
        val apiKey = AppConfig.apiKey
        // If either the id or the key is empty, registration is skipped and nothing is logged.
        if (appId.isNotEmpty() && apiKey.isNotEmpty()) {
            val configuration = ApptentiveConfiguration(appId, apiKey).apply {
                // Test builds log verbosely; all other builds log at Info.
                this.logLevel = if (AppConfig.isTestBuild()) LogLevel.Verbose else LogLevel.Info
            }
            (context as? Application)?.apply {
                Apptentive.register(this, configuration)
            }
            log("Apptentive is registered")
        }
    }

    private fun isEnabled(): Boolean {
        return when(lunaSDK.featureFlags.getAvailability()){
            Availability.Unavailable -> true
            Availability.Available -> true
        }
    }

    fun registerIfEligible() {
        if(isEnabled()) {
            registerApptentive()
        }
    }

    private fun log(m: String){
        Timber.tag("Apptentive_Events").v(m)
    }
    
    fun engage(event: String) {
        if(isEnabled()) {
            engageAsync(event)
        }
    }

    private fun engageAsync(s: String) {
        // Each call creates a new scope that no lifecycle owns. The caller does not wait, and the
        // log line runs only after engage returns.
        CoroutineScope(Dispatchers.IO).launch {
            Apptentive.engage(s)
            log("$s is triggered")
        }
    }
    
    companion object

}
