/*
 * Builds the CastDataSource streams from BehaviorSubjects. Each public stream filters one subject
 * and maps the matching values to CastData. Because BehaviorSubjects replay their latest value, a
 * new subscriber at once receives the most recent event if it passes that stream's filter.
 */
package com.veltavo.cast

import com.veltavo.cast.CastDataSource.CastData
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.addToComposite

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

internal class RxCastDataSource(
    private val castInteractor: CastInteractor
) : CastDataSource {

    private val disposables = CompositeDisposable()
    private val positionSubject = BehaviorSubject.create<Long>()
    private val playSubject = BehaviorSubject.create<Boolean>()
    private val loadingSubject = BehaviorSubject.create<Boolean>()
    private val stateSubject = BehaviorSubject.create<CastEvent>()
    private val castDeviceNameSubject = BehaviorSubject.create<String>()
    private val isCastingSubject = BehaviorSubject.create<Boolean>()

    init {
        // The interactor's cast events feed the state subject, which the session and completion
        // signals read.
        castInteractor.observeCastEvents()
            .subscribe { stateSubject.onNext(it) }
            .addToComposite(disposables)
    }

    /**
     * Play and pause both read playSubject: true counts as a play request and false as a pause.
     * Each matching value becomes CastData.Empty.
     */
    override fun observePlaySignal(): Observable<CastData> {
        return playSubject
            .filter { isPlayRequest(it) }
            .map { emptyForPlayRequest(it) }
    }

    override fun observeSessionStart(): Observable<CastData> {
        return stateSubject
            .filter { isSessionStartEvent(it) }
            .map { emptyForSessionStart(it) }
    }

    /**
     * The event carries a Position when the terminated event has a last position, and Empty
     * otherwise. For example, 42000 gives Position(42000), and null gives Empty.
     */
    override fun observeSessionTerminated(): Observable<CastData> {
        return stateSubject
            .filter { isSessionTerminatedEvent(it) }
            .map { toSessionTerminatedData(it) }
    }

    /**
     * Names of length zero are dropped, so only a real device name reaches subscribers.
     */
    override fun observeDeviceName(): Observable<CastData.DeviceName> {
        return castDeviceNameSubject
            .filter { isNonEmptyName(it) }
            .map { toDeviceName(it) }
    }

    /**
     * observeLoading and observeNotLoading split one boolean subject: true goes to the loading
     * stream and false to the not-loading stream.
     */
    override fun observeLoading(): Observable<CastData> {
        return loadingSubject
            .filter { isLoading(it) }
            .map { emptyForLoading(it) }
    }

    override fun observeNotLoading(): Observable<CastData> {
        return loadingSubject
            .filter { isNotLoading(it) }
            .map { emptyForNotLoading(it) }
    }

    override fun observePlaybackCompleted(): Observable<CastData> {
        return stateSubject
            .filter { isPlaybackCompletedEvent(it) }
            .map { emptyForPlaybackCompleted(it) }
    }

    /**
     * Repeated values are suppressed, so true, true, false emits only true, false. hide() keeps
     * callers from casting the result back to the subject and pushing values into it.
     */
    override fun observeIsCasting(): Observable<Boolean> {
        return isCastingSubject.distinctUntilChanged().hide()
    }

    override fun observePauseSignal(): Observable<CastData> {
        return playSubject
            .filter { isNotPlayRequest(it) }
            .map { emptyForNotPlayRequest(it) }
    }

    internal companion object {
        private fun isNonEmptyName(it: String) = it.length > 0
        private fun toDeviceName(it: String) = CastData.DeviceName(it)
        private fun isSessionTerminatedEvent(it: CastEvent) = it is CastEvent.CastSessionTerminated
        private fun toSessionTerminatedData(it: CastEvent): CastData {
            // The cast cannot fail because the filter before it passes only CastSessionTerminated
            // events.
            return (it as CastEvent.CastSessionTerminated).lastCastPositionMs?.let {
                CastData.Position(it)
            } ?: CastData.Empty
        }

        private fun isNotPlayRequest(it: Boolean) = !it
        private fun emptyForNotPlayRequest(it: Boolean) = CastData.Empty

        private fun isPlayRequest(it: Boolean) = it
        private fun emptyForPlayRequest(it: Boolean) = CastData.Empty

        private fun isPlaybackCompletedEvent(it: CastEvent) = it is CastEvent.CastPlaybackCompleted
        private fun emptyForPlaybackCompleted(it: CastEvent) = CastData.Empty

        private fun isSessionStartEvent(it: CastEvent) = it is CastEvent.CastPlaybackSessionStart
        private fun emptyForSessionStart(it: CastEvent) = CastData.Empty

        private fun isLoading(it: Boolean) = it
        private fun emptyForLoading(it: Boolean) = CastData.Empty

        private fun isNotLoading(it: Boolean) = !it
        private fun emptyForNotLoading(it: Boolean) = CastData.Empty
    }
}
