package com.veltavo.adtech.sdk.compat.readysignaling

import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import io.reactivex.Observable

/**
 * A compatibility module that emits a [ReadySignal] whenever metadata is loaded.
 */
class ReadySignalingModule(coordinator: CoreModule) : Provider<ReadySignal> {

    /**
     * The stream is built once per module and shared by every provide() call; each LoadedMetadata
     * event yields one ReadySignal, and its payload is discarded.
     */
    private val stateStream: Observable<out ReadySignal> = coordinator.moduleEvents
        .ofType(LoadedMetadata::class.java)
        .map { it.toReadySignal() }

    override fun provide(): Observable<out ReadySignal> = stateStream

    private companion object {

        /**
         * Maps a LoadedMetadata to the ReadySignal.
         */
        fun LoadedMetadata.toReadySignal(): ReadySignal = ReadySignal
    }
}
