/*
 * Tracks whether the feature-flag availability has changed since the flag was last cleared. It
 * snapshots availability at construction, then `observeConfig` compares each emitted value with
 * the snapshot and raises `changed` on a difference. Callers read and reset the flag through
 * `isChanged`, and `dispose` ends the subscription.
 */
package com.veltavo.tve.ui.components.presenters

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.utils.addToComposite
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigPresenter : KoinComponent {

    private val lunaLazy: Lazy<LunaComponent> = inject()
    private val disposables = CompositeDisposable()
    private var changed = false
    /**
     * Resolves the injected component while the object is being built, so injection must already
     * be set up.
     */
    private var config = getLuna().featureFlags.getAvailability()

    private fun getLuna() = lunaLazy.value

    fun dispose() {
        disposables.dispose()
    }

    /** The property form the toolbar reads and clears the flag through. */
    var isChanged: Boolean
        /**
         * JVM names keep these accessors from clashing with the explicit `isChanged()` and
         * `setChanged()` methods.
         */
        @JvmName("isChangedValue") get() = isChanged()
        @JvmName("setChangedValue") set(value) = setChanged(value)

    fun isChanged(): Boolean {
        return changed
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    fun observeConfig() {
        getLuna().featureFlags.observeAvailability()
            .subscribe(this::applyConfigUpdate).addToComposite(disposables)
    }

    private fun applyConfigUpdate(newConfig: Availability) {
        // Uses equals, so re-emitting an equal value leaves the flag untouched.
        if (config != newConfig) {
            changed = true
            config = newConfig
        }
    }
}
