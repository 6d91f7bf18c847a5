/*
 * CastDataSource with no events: every stream is Observable.empty(), which completes at once
 * without emitting. Subscribers get completion only, never a value, not even for observeIsCasting.
 */
package com.veltavo.cast

import com.veltavo.cast.CastDataSource.CastData

import io.reactivex.Observable

internal class EmptyCastDataSource : CastDataSource {
    override fun observePlaySignal(): Observable<CastData> = Observable.empty()
    override fun observeSessionStart(): Observable<CastData> = Observable.empty()
    override fun observeSessionTerminated(): Observable<CastData> = Observable.empty()
    override fun observeDeviceName(): Observable<CastData.DeviceName> = Observable.empty()
    override fun observeLoading(): Observable<CastData> = Observable.empty()
    override fun observeNotLoading(): Observable<CastData> = Observable.empty()
    override fun observePlaybackCompleted(): Observable<CastData> = Observable.empty()
    override fun observeIsCasting(): Observable<Boolean> = Observable.empty()
    override fun observePauseSignal(): Observable<CastData> = Observable.empty()
}
