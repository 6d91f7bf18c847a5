package com.pelmera.psm.utility.data

import android.content.Context
import com.pelmera.psm.utility.instrumentation.Logger
import kotlinx.serialization.json.Json
import java.lang.ref.WeakReference

/**
 * Holds the SDK dependencies shared by components that need access to common Android components.
 *
 * @property context The application context (may be null if the weak reference was cleared)
 * @property logger The logger instance
 * @property json The JSON serializer instance
 */
internal class SdkDependencies (
    weakContext: WeakReference<Context>,
    val logger: Logger,
    val json: Json
) {
    /**
     * Only the application context is kept to avoid retaining an Activity; callers must handle
     * null.
     */
    val context: Context? = weakContext.get()?.applicationContext
}
