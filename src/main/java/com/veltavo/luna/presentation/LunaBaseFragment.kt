/*
 * Base fragment that injects the shared ItemsStore and logs a warning when its activity is not a
 * BaseLunaActivity. It also implements the New Relic trace hook, through which the agent attaches
 * a trace. onStart and onStop only call super but are marked @CallSuper, so subclasses that
 * override them must call through.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.models.ItemsStore
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * the base fragment of LunaSDK
 */
@Instrumented
abstract class LunaBaseFragment : Fragment(), AppKoinComponent, TraceFieldInterface {

    lateinit var _nr_trace: Trace

    override fun _nr_setTrace(trace: Trace) {
        try {
            // _nr_trace is lateinit, so reading it before _nr_setTrace has run throws.
            _nr_trace = trace
        } catch (e: Exception) {
        }
    }

    /**
     * Koin injects this lazily on first access.
     */
    protected val domainModel: ItemsStore by inject()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This only logs, and the fragment continues either way.
        if (activity !is BaseLunaActivity) {
            Timber.w("LunaBaseFragment not hosted in LunaActivity, this will omit some functionality " +
                    "contained in LunaSDK like localization or memory state management. " +
                    "For more info: https://sdk-docs.example/core/README.md")
        }
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
    }

}
