package com.veltavo.player.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject as a

/**
 * Each subject is created empty through a.create() and holds one cast state stream: position, playing,
 * loading, state, device name and whether casting.
 */
internal class CastEventObserverImpl(private val castInteractor: CastInteractor) : CastEventObserver {
    private val compositeDisposable = CompositeDisposable()

    private val positionSubject: a<Long> = a.create()

    private val playSubject: a<Boolean> = a.create()

    private val loadingSubject: a<Boolean> = a.create()

    private val stateSubject: a<CastEvent> = a.create()

    private val castDeviceNameSubject: a<String> = a.create()

    private val isCastingSubject: a<Boolean> = a.create()

}
