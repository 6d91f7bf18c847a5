package com.veltavo.di

import android.content.Context
import com.veltavo.drm.DrmSessionManagerProviderSource
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.cache.Cache
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Builds a MediaSource for the MediaItem passed as parameter zero, combining a DRM source and the
 * session cache.
 */
class MediaSourceFactory : Lambda<MediaSource>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> MediaSource {
  // Supplies the media item's DRM data as parameters when the DRM source is resolved
  class MediaItemParametersProvider(val mediaItem: MediaItem) :
    Lambda<org.koin.core.parameter.ParametersHolder>(0), Function0<org.koin.core.parameter.ParametersHolder> {
    override fun invoke() = parametersOf(mediaItem.drmInfo())
  }

  override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder): MediaSource {
    val mediaItem = params.elementAt<MediaItem>(0, MediaItem::class)

    // The DRM source is resolved with the item's drmInfo as its parameters, supplied lazily
    // through this provider.
    val providerMediaItemParams = MediaItemParametersProvider(mediaItem)
    val drmSessionManagerSource: DrmSessionManagerProviderSource =
      scope.get(parameters = providerMediaItemParams)
    // The cache comes from the shared "playerSession" scope, so every media source in one session
    // uses the same Cache.
    // None is declared until the host hands one in (DiscoveryPlayerView.setDownloadsCache): only
    // downloaded items need it.
    val cache: Cache? = scope.getKoin().getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
      .getOrNull(Cache::class, null, null)

    return com.veltavo.videoplayer.MediaSourceFactory(drmSessionManagerSource, cache)
      .createMediaSource(scope.get<Context>(), mediaItem)
  }

  companion object {
    val instance = MediaSourceFactory()
  }
}
