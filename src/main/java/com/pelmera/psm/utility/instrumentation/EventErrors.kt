package com.pelmera.psm.utility.instrumentation

import android.content.Context
import kotlinx.serialization.json.Json
import java.lang.ref.WeakReference

/**
 * Holds the context and serializer used for event error handling.
 * @property json Serialization utility for handling errors.
 * @property contextRef Reference to the given context.
 */
internal class EventErrors(
    weakContext: WeakReference<Context?>,
    private val json: Json) {
    /**
     * The weak reference itself is kept alongside the application context read once at
     * construction; that context is null if the reference was already cleared.
     */
    private val contextRef = weakContext
    private val applicationContext = contextRef.get()?.applicationContext
}
