// Stand-in for the Apptentive Android SDK (apptentive-kit-android, not served): register and
// engage. It records the events the app engages after registration; with no Apptentive service
// here no interaction is ever shown.
package apptentive.com.android.feedback

import android.app.Application
import java.util.Collections

object Apptentive {
    @Volatile
    var registered: Boolean = false
        private set

    var configuration: ApptentiveConfiguration? = null
        private set

    private val engagedEvents: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The app's current activity provider, if one is registered. */
    @Volatile
    var activityInfoCallback: ApptentiveActivityInfo? = null
        private set

    /** Events engaged since registration, oldest first. */
    val engaged: List<String>
        get() = synchronized(engagedEvents) { engagedEvents.toList() }

    @JvmStatic
    fun register(application: Application, configuration: ApptentiveConfiguration) {
        require(configuration.apptentiveKey.isNotEmpty() && configuration.apptentiveSignature.isNotEmpty()) {
            "Apptentive key and signature are required"
        }
        this.configuration = configuration
        registered = true
    }

    @JvmStatic
    fun registerApptentiveActivityInfoCallback(callback: ApptentiveActivityInfo) {
        activityInfoCallback = callback
    }

    @JvmStatic
    fun unregisterApptentiveActivityInfoCallback() {
        activityInfoCallback = null
    }

    /** Records the event; returns false (nothing shown) and ignores events before registration. */
    @JvmStatic
    fun engage(eventName: String): Boolean {
        if (registered) {
            engagedEvents.add(eventName)
        }
        return false
    }
}
