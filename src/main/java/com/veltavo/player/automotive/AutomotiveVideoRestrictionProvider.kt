/*
 * Tracks whether the car's UX restrictions currently require distraction optimization and passes
 * each change of that flag to registered callbacks. Construction opens the lazy car connection and
 * restrictions manager, registers a change listener and then reads the current restriction state.
 * On a device that is not automotive, or when no manager is obtained, the flag stays false and
 * nothing is emitted. onDestroy disconnects the car, unregisters the listener and resets the flag.
 */
package com.veltavo.player.automotive

import android.car.Car
import android.car.drivingstate.CarUxRestrictions
import android.car.drivingstate.CarUxRestrictionsManager
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.extension.isAutomotive
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class AutomotiveVideoRestrictionProvider(
    context: Context
) : PlayerLifecycleObserver {

    private val isAutomotive = context.isAutomotive()
    private val distractionSubject: PublishSubject<Boolean> = PublishSubject.create()
    override val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Created on first access, which happens during construction through restrictionsManager; it
     * stays null when not automotive or when createCar returns null.
     */
    private val car: Car? by lazy {
        if (isAutomotive) Car.createCar(context).also { car ->
            if (car == null) {
                PsdkLogger.errorTagged(
                    TAG,
                    "Running on Android Automotive but failed to create car instance." +
                            "Provided video restrictions will be incorrect."
                )
            }
        } else null
    }

    private val restrictionsManager: CarUxRestrictionsManager? by lazy {
        car?.getCarManager(Car.CAR_UX_RESTRICTION_SERVICE) as? CarUxRestrictionsManager
    }

    init {
        // Emits only when the distraction optimization requirement changes
        restrictionsManager?.registerListener { restrictions ->
            if (isAutomotive) {
                // The new value is compared with the previous one, so an update that leaves the
                // flag unchanged (for example true, then true again) emits nothing.
                val previous = distractionOptimized
                distractionOptimized = requiresDistractionOptimization(restrictions)
                if (previous != distractionOptimized) distractionSubject.onNext(distractionOptimized)
            }
        }
    }

    /**
     * Readable from outside for tests; only the listener and onDestroy change it.
     */
    @VisibleForTesting
    var distractionOptimized: Boolean = checkCurrentRestrictions(restrictionsManager)
        private set

    private fun requiresDistractionOptimization(restrictions: CarUxRestrictions?): Boolean =
        restrictions?.isRequiresDistractionOptimization == true

    private fun checkCurrentRestrictions(manager: CarUxRestrictionsManager?) =
        manager?.currentCarUxRestrictions?.let { requiresDistractionOptimization(it) } ?: false

    /**
     * Callbacks receive only changes emitted after they subscribe, because a PublishSubject does
     * not replay earlier values; each call adds one more subscription to compositeDisposable.
     */
    fun observeDistraction(callback: (Boolean) -> Unit) {
        distractionSubject
            .subscribe { callback(it) }
            .addTo(compositeDisposable)
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        car?.disconnect()
        restrictionsManager?.unregisterListener()
        distractionOptimized = false

        super.onDestroy(lifecycleEvent)
    }

    companion object {
        private const val TAG = "AutomotiveVideoRestrictionProvider"
    }
}
