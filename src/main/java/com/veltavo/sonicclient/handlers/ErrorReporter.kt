/*
 * Writes backend failures to the optional SonicLog. A SonicException gets a multi-line report with
 * realm, request URL, disco id header, error code and body, while an HttpException gets a one-line
 * status summary. Any other Throwable, or a null log, writes nothing.
 */
package com.veltavo.sonicclient.handlers

import com.veltavo.sonicclient.SonicLog
import com.veltavo.sonicclient.rx.SonicException
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import retrofit2.HttpException

@Instrumented
class ErrorReporter(private val sonicLog: SonicLog?, private val sonicRealm: String? = null) {

    fun report(error: Throwable) {
        if (error is SonicException) {
            var logMessage = ""
            // If building the text throws, the exception is appended to the message, and the
            // finally block still logs whatever was assembled.
            try {
                logMessage += "\nError from SONIC backend\n"
                logMessage += "Realm: $sonicRealm \n"
                logMessage += "Calling url: \n"
                logMessage += error.response?.raw()?.request?.url
                error.response?.headers()?.get("X-disco-id")?.let { logMessage += "\nX-disco-id: $it \n" }
                error.errorCode?.let { logMessage += "Sonic errors code: $it \n" }

                logMessage += "Error response body:\n"
                error.errorJson?.let {
                    logMessage += JSONObjectInstrumentation.toString(it, 4) + "\n"
                }

                // The raw error body is read only when no parsed JSON exists; if the body is also
                // missing, the exception message is used instead.
                if (error.errorJson == null) {
                    logMessage += error.response?.errorBody()?.string() ?: "Generic errors: ${error.message}"
                }
            } catch (e: Throwable) {
                logMessage += "Error constructing the errors report: $e"
            } finally {
                sonicLog?.e(TAG, logMessage, error)
            }
        } else if (error is HttpException) {
            sonicLog?.e(TAG, "Http Exception ( ${error.code()} ): ${error.message()}", error)
        }
    }

    companion object {
        private val TAG = ErrorReporter::class.java.simpleName
    }
}
