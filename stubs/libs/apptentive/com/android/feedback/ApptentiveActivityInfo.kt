// Stand-in for the Apptentive Android SDK (apptentive-kit-android, not served): what gives the
// SDK the activity to show interactions over.
package apptentive.com.android.feedback

import android.app.Activity

interface ApptentiveActivityInfo {
    fun getApptentiveActivityInfo(): Activity?
}
