/*
 * Declares the title, subtitle and metadata-visibility streams for the title area;
 * showTextViewContainer returns metadataVisible.
 */
package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.LiveData

/**
 * Interface exposing title [LiveData] models.
 */
public interface TitleDataSource {
    public val title: LiveData<String>
    public val subtitle: LiveData<String>
    public val metadataVisible: LiveData<Boolean>
    public val showTextViewContainer: LiveData<Boolean> get() = metadataVisible
}
