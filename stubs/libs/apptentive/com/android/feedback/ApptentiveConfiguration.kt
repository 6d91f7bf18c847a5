// Stand-in for the Apptentive Android SDK (apptentive-kit-android, not served): the
// registration settings (the app's key and signature, and the log level).
package apptentive.com.android.feedback

import apptentive.com.android.util.LogLevel

data class ApptentiveConfiguration(
    val apptentiveKey: String,
    val apptentiveSignature: String
) {
    var logLevel: LogLevel = LogLevel.Info
}
