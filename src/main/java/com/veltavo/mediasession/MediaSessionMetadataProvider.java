/*
 * Supplies metadata to an ExoPlayer MediaSessionConnector for one fixed content model. Each
 * getMetadata call goes to MediaSessionController.buildMetadata with the stored controller, that
 * model and the player. The interface's default sameAs decides whether a new result counts as a
 * change.
 */
package com.veltavo.mediasession;

import android.support.v4.media.MediaMetadataCompat;

import com.veltavo.videoplayer.common.contentmodel.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

public final class MediaSessionMetadataProvider implements MediaSessionConnector.MediaMetadataProvider {
  public final MediaItem.ContentModel contentModel;

  public final MediaSessionController metadataSource;

  public MediaSessionMetadataProvider(MediaSessionController metadataSource,
      MediaItem.ContentModel contentModel) {
    this.metadataSource = metadataSource;
    this.contentModel = contentModel;
  }

  @Override
  public boolean sameAs(MediaMetadataCompat oldMetadata, MediaMetadataCompat newMetadata) {
    return MediaSessionConnector.MediaMetadataProvider.super.sameAs(oldMetadata, newMetadata);
  }

  @Override
  public final MediaMetadataCompat getMetadata(Player player) {
    // Nothing is cached, so every call rebuilds the metadata from the given player.
    return MediaSessionController.buildMetadata(metadataSource, contentModel, player);
  }
}
