/*
 * Exposes playback info for reporting: width and height come from the adapter that each subclass
 * supplies, while duration and position are read from a shared mutable PlaybackState that
 * subclasses update as events arrive. Casting is always reported as false.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.kantar.module.DisplayInfo as PlayerState

internal abstract class AbstractKantarModule(
    private val loadedMetadata: LoadedMetadata,
    adapter: PlayerState,
    val state: PlaybackState = createInitialState(loadedMetadata)
) : PlaybackInfo {
    /**
     * Width and height read this abstract property, not the constructor parameter of the same
     * name.
     */
    abstract val adapter: PlayerState
    override val width: Int
        get() = adapter.screenSize.width

    override val height: Int
        get() = adapter.screenSize.height

    override val duration: Duration2
        get() = state.duration

    override val position: Instant2
        get() = state.position

    override val isCasting: Boolean
        get() = false
}
