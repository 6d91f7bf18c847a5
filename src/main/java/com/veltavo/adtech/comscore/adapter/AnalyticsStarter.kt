/*
 * Registers the publisher id as a Comscore client and turns on implementation validation mode when
 * the config asks for it. Only then does it start the analytics SDK with the application context.
 */
package com.veltavo.adtech.comscore.adapter

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.veltavo.adtech.comscore.ComscoreMetadata

fun startAnalytics(config: ComscoreMetadata, appContext: Context) {
    val publisherConfiguration = PublisherConfiguration
            .Builder()
            .publisherId(config.publisherId)
            .build()
    Analytics.getConfiguration().apply {
        addClient(publisherConfiguration)
        if (config.enableValidationMode) {
            enableImplementationValidationMode()
        }
    }
    Analytics.start(appContext)
}
