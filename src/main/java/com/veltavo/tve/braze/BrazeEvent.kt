/*
 * Base for every analytics event in this package: each subclass supplies a name and a JSON
 * property object, while this class gets the Application from Koin and derives the platform label
 * that the events share.
 */
package com.veltavo.tve.braze

import android.app.Application
import com.veltavo.common.getDeviceType
import com.veltavo.luna.domain.models.Availability
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

sealed class BrazeEvent : KoinComponent {

    private val applicationLazy = inject<Application>()
    val application: Application
        get() = applicationLazy.value

    abstract fun getEventName(): String

    abstract fun buildProperties(): JSONObject

    /**
     * This is evaluated while the object is being built, which forces the lazy Application at
     * once, so Koin must already provide an Application before any event is created.
     */
    val appName = application.getDeviceType().lowercase()

    /**
     * For example, an Availability whose isAvailable() is true gives anonymous, and any other
     * gives loggedIn.
     */
    fun Availability.getUserStateLabel(): String =
        if (isAvailable()) {
            "anonymous"
        } else {
            "loggedIn"
        }
}
