/*
 * Contract for cast session signals as observables. Most streams carry a CastData value, and Empty
 * is used where only the fact that the event happened matters.
 */
package com.veltavo.cast

import io.reactivex.Observable

interface CastDataSource {

    /**
     * Position carries a playback position in milliseconds, for example the last position reported
     * when a session ends.
     */
    sealed class CastData {
        data class DeviceName(val deviceName: String) : CastData()
        data class Position(val positionMs: Long) : CastData()
        object Empty : CastData()
    }

    fun observePlaySignal(): Observable<CastData>
    fun observeSessionStart(): Observable<CastData>
    fun observeSessionTerminated(): Observable<CastData>
    fun observeDeviceName(): Observable<CastData.DeviceName>
    fun observeLoading(): Observable<CastData>
    fun observeNotLoading(): Observable<CastData>
    fun observePlaybackCompleted(): Observable<CastData>
    fun observeIsCasting(): Observable<Boolean>
    fun observePauseSignal(): Observable<CastData>
}
