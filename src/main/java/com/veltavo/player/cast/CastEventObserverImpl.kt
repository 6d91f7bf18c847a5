package com.veltavo.player.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Each subject is created empty through BehaviorSubject.create() and holds one cast state stream: position, playing,
 * loading, state, device name and whether casting.
 */
internal class CastEventObserverImpl(private val castInteractor: CastInteractor) : CastEventObserver {
    private val compositeDisposable = CompositeDisposable()

    private val positionSubject: BehaviorSubject<Long> = BehaviorSubject.create()

    private val playSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val stateSubject: BehaviorSubject<CastEvent> = BehaviorSubject.create()

    private val castDeviceNameSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val isCastingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

}
