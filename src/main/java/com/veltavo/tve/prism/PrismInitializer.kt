/*
 * Initializes PRISM once config is loaded: start subscribes to the config-loaded stream, and each
 * emission runs initialiseIfEnabled. That method calls PrismManager.initialize only when the
 * features config holds a prismJS entry whose enabled flag is true. Each emission repeats the
 * check, so initialize can be reached more than once.
 */
package com.veltavo.tve.prism

import android.content.Context
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class PrismInitializer(private val getConfigUseCase: GetConfigUseCase) {
    private val disposables = CompositeDisposable()

    fun start(application: Context, prismManager: PrismManager) {
        observeConfig(application, prismManager)
    }

    fun observeConfig(context: Context, prismManager: PrismManager) {
        getConfigUseCase.observeConfigLoaded()
            .subscribe { initialiseIfEnabled(context, prismManager) }
            .addTo(disposables)
    }

    fun initialiseIfEnabled(context: Context, prismManager: PrismManager) {
        Timber.d("sonic data received...initialise prism")
        if (getConfigUseCase.isConfigLoaded()) {
            val featureConfig = getConfigUseCase.featuresConfig
            featureConfig?.let { config ->
                config.prismJS?.let {
                    // enabled is nullable, so a missing flag counts as disabled.
                    if (it.enabled == true) {
                        prismManager.initialize(context)
                    }
                }
            }
        }
    }
}
