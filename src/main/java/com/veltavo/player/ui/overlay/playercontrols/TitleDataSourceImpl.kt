/*
 * Keeps title data current by subscribing to player events when built. A metadata change copies
 * the title and subtitle, and the prohibited-APIs set decides whether metadata is shown.
 */
package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.ui.common.PlaybackApi

/**
 * Implementation of [TitleDataSource] that keeps respective LiveData models up to date.
 *
 * @constructor creates instance of [TitleDataSourceImpl] and subscribes to title update events.
 */
public class TitleDataSourceImpl internal constructor(id: String, playerEvents: PlayerEvents) :
    ControlsPresenter(id, playerEvents), TitleDataSource {
    override val title: MutableLiveData<String> = MutableLiveData()
    override val subtitle: MutableLiveData<String> = MutableLiveData()
    /**
     * Metadata starts visible until a prohibited-APIs event says otherwise.
     */
    override val metadataVisible: MutableLiveData<Boolean> = MutableLiveData(true)

    init {
        subscribeToEvents()
    }

    /**
     * Both values come from the same metadata object in one step.
     */
    override fun onMetadataChanged(contentMetadata: ContentMetadata) {
        title.value = contentMetadata.title
        subtitle.value = contentMetadata.subtitle
    }

    /**
     * Metadata is hidden exactly when METADATA is in the prohibited set.
     */
    override fun onProhibitedApisChanged(prohibitedPlaybackApis: Set<PlaybackApi>) {
        metadataVisible.value = !prohibitedPlaybackApis.contains(PlaybackApi.METADATA)
    }
}
