package com.veltavo.player.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.a

/**
 * Each subject is created empty through a.e() and holds one cast state stream: position, playing,
 * loading, state, device name and whether casting.
 */
internal class CastEventObserverImpl(private val castInteractor: CastInteractor) : CastEventObserver {
    private val compositeDisposable = CompositeDisposable()

    private val positionSubject: a<Long> = a.e()

    private val playSubject: a<Boolean> = a.e()

    private val loadingSubject: a<Boolean> = a.e()

    private val stateSubject: a<CastEvent> = a.e()

    private val castDeviceNameSubject: a<String> = a.e()

    private val isCastingSubject: a<Boolean> = a.e()

}
