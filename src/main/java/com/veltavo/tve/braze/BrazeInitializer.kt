/*
 * Sets up the Braze SDK, picking Firebase or ADM push registration from the app's distribution
 * channel. initialize first lets BrazeManager set logging, then configures the SDK, subscribes the
 * in-app message manager, starts watching for sonic id changes and installs the TV-only display
 * listener. These steps run in that order, so later calls that reach Braze through BrazeManager
 * run after Braze.configure. The Braze endpoint can be overridden by a system property that is
 * read when each config is built.
 */
package com.veltavo.tve.braze

import android.app.Application
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.veltavo.tve.config.AppConfig

class BrazeInitializer {

    companion object {
        /** The Braze host, a setting (the start command and the tests point it at the stand-in server). */
        const val ENDPOINT_PROPERTY = "braze.endpoint"
    }

    fun configureFcm(application: Application) {
        val config = BrazeConfig.Builder()
            .setApiKey("YOUR_BRAZE_API_KEY")
            .apply { System.getProperty(ENDPOINT_PROPERTY)?.let(::setCustomEndpoint) }
            .setIsFirebaseCloudMessagingRegistrationEnabled(true)
            .setInAppMessageTestPushEagerDisplayEnabled(true)
            .setIsTouchModeRequiredForHtmlInAppMessages(false)
            .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
            .setHandlePushDeepLinksAutomatically(true)
            .build()
        Braze.configure(application, config)
    }

    /**
     * The ADM setup sets no FCM sender id and no eager test-push display; it only enables ADM
     * registration along with deep-link handling and the HTML touch-mode setting.
     */
    fun configureAdm(application: Application) {
        val config = BrazeConfig.Builder()
            .setApiKey("YOUR_BRAZE_API_KEY")
            .apply { System.getProperty(ENDPOINT_PROPERTY)?.let(::setCustomEndpoint) }
            .setAdmMessagingRegistrationEnabled(true)
            .setHandlePushDeepLinksAutomatically(true)
            .setIsTouchModeRequiredForHtmlInAppMessages(false)
            .build()
        Braze.configure(application, config)
    }

    fun initialize(application: Application, brazeManager: BrazeManager) {
        // Braze logging
        brazeManager.configureLogging()

        // Braze Initializer
        when (AppConfig.getDistributionChannel()) {
            "googlePlay" -> configureFcm(application)
            "fireTV" -> configureAdm(application)
            "kindle" -> configureAdm(application)
            "androidTV" -> configureFcm(application)
        }
        // This runs for every channel, after any configure call, and subscribes the in-app message
        // manager to Braze in-app message events for this application.
        subscribeToInAppMessages(application)
        // Braze listen to sonic id changes and update accordingly
        brazeManager.subscribeToSonicIdChanges()
        // Braze in app messages
        brazeManager.setupInAppMessages()
    }

    fun subscribeToInAppMessages(application: Application) {
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(application)
    }
}
