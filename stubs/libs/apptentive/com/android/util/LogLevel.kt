// Stand-in for the Apptentive Android SDK (apptentive-kit-android, not served): log levels.
package apptentive.com.android.util

enum class LogLevel { Verbose, Debug, Info, Warning, Error }
