/*
 * Reports exceptions and breadcrumbs to New Relic, then forwards every call to an optional
 * delegate reporter, so reporters can be chained. start initialises the New Relic agent with an
 * application token read from a string resource. The record methods send to New Relic only while
 * the agent reports itself started, so calls made before start reach only the delegate.
 */
package com.veltavo.tve.data.reporting

import android.content.Context
import android.content.res.Resources
import com.veltavo.luna.utils.hasText
import com.newrelic.agent.android.NewRelic
import timber.log.Timber
import java.util.Locale

class NewRelicErrorReporter(
    private val context: Context,
    private val delegate: ErrorReporter? = null
) : ErrorReporter {
    companion object {
        private const val NEW_RELIC_KEY_ID = "new_relic_key_ids_"
        private const val NEW_RELIC_RELEASE_KEY_INFIX = "_release"
    }

    override fun recordException(throwable: Throwable, attributes: Map<String, Any>?) {
        if (NewRelic.isStarted()) {
            /**
             * [com.newrelic.agent.android.NewRelic.recordHandledException] only accepts objects
             * of type [Exception], not [Throwable]. [Error] is not a subtype of [Exception],
             * so if the cast is not possible, the throwable is not reported to New Relic.
             */
            val exception = throwable as? Exception
            exception?.let {
                NewRelic.recordHandledException(
                    it,
                    attributes
                )
            }
        }
        // Forwarded whether or not New Relic is running, so the delegate also receives Error
        // throwables that New Relic skips.
        delegate?.recordException(throwable, attributes)
    }

    override fun recordBreadcrumb(name: String, eventAttributes: Map<String, Any>?) {
        if (NewRelic.isStarted()) {
            NewRelic.recordBreadcrumb(
                name,
                eventAttributes
            )
        }
        delegate?.recordBreadcrumb(name, eventAttributes)
    }

    private fun getNewRelicKey(): String {
        // The New Relic key is read from a string resource named after the flavor
        try {
            // Builds "new_relic_key_ids_" + "googleplay" + "_release", giving
            // new_relic_key_ids_googleplay_release; getIdentifier returns 0 when no such resource
            // exists, and getString(0) then throws NotFoundException.
            val identifier = context.resources.getIdentifier(
                NEW_RELIC_KEY_ID + "googlePlay".lowercase(Locale.ROOT) + NEW_RELIC_RELEASE_KEY_INFIX,
                "string",
                context.packageName
            )
            return context.getString(identifier)
        } catch (nf: Resources.NotFoundException) {
            Timber.e("New relic key does not exist")
        }
        // Reached only after a failed lookup, so a missing resource yields an empty key instead of
        // an exception.
        return ""
    }

    override fun start() {
        // Skips initialisation when the agent is already running, yet still starts the delegate
        // below.
        if (NewRelic.isStarted().not()) {
            val newRelicKey = getNewRelicKey()
            if (newRelicKey.hasText()) {
                NewRelic.withApplicationToken(newRelicKey).start(context.applicationContext)
            } else {
                Timber.e("Fetching the New Relic key failed !!!")
            }
        }
        delegate?.start()
    }
}
