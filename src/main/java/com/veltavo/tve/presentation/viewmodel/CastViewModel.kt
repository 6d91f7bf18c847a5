/*
 * Tracks the video playing on the active cast session and turns it into a list-item UI model. The
 * remote media client's content id is pushed into contentId, first by refreshContentId at init and
 * then by castCallback whenever cast metadata changes. videoResource reloads the video through
 * ContentFeature for each new id, and uiModel maps that result. casting mirrors whether the remote
 * stream is live. The callback is registered on the client present at construction and removed
 * from that same client in onCleared.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.features.ContentFeature
import com.veltavo.tve.extensions.filter
import com.veltavo.tve.ui.components.mappers.videoListModelMapper as pageMapper
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CastViewModel(
    private val castContext: CastContext,
    contentFeature: ContentFeature
) : ViewModel() {

    private val contentId = MutableLiveData<String?>()
    /**
     * Live streams are filtered out before loading, so switching to a live cast leaves the last
     * on-demand video in place. A null id loads nothing and also leaves the last video in place.
     */
    val videoResource: LiveData<VideoResource> = contentId.filter { isNotLive() }.switchMap { id ->
        if (id == null) MutableLiveData<VideoResource>() else loadVideo(contentFeature, id)
    }
    val uiModel: LiveData<ListVideoModel?> = videoResource.map { it.toUiModel() }


    val casting = MutableLiveData<Boolean>(isLiveStream())

    /**
     * Compares against the current value first, so a metadata update for the same content does not
     * re-emit the id and reload the video; the live flag is refreshed on every update.
     */
    val castCallback = object : RemoteMediaClient.Callback() {
        override fun onMetadataUpdated() {
            super.onMetadataUpdated()

            this@CastViewModel.let {
                if (it.getContentId() != it.contentId.value) {
                    it.contentId.setValue(it.getContentId())
                }

                it.casting.setValue(it.isLiveStream())
            }
        }
    }


    private var registeredClient: RemoteMediaClient? = null

    init {
        this.refreshContentId()
        // Stays null when no cast session exists at construction; no callback is then registered,
        // so later metadata changes are not observed, though refreshContentId can still pull the
        // current id.
        registeredClient = this.getRemoteMediaClient()?.also { it.registerCallback(castCallback) }
    }


    fun refreshContentId() {
        contentId.setValue(getContentId())
    }

    private fun getContentId() = getRemoteMediaClient()?.mediaInfo?.contentId

    private fun getRemoteMediaClient() = castContext.sessionManager.currentCastSession?.remoteMediaClient

    override fun onCleared() {
        super.onCleared()
        // Unregisters from the client the callback was registered on at init.
        registeredClient?.unregisterCallback(castCallback)
        registeredClient = null
    }

    fun castingState(): LiveData<Boolean> = casting

    private fun isLiveStream() = getRemoteMediaClient()?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE

    private fun isNotLive(): Boolean = !isLiveStream()


    private companion object {
        // Runs the fetch on the IO scheduler and delivers on the main thread. A failure becomes a
        // VideoResource carrying only the error, so the stream emits that instead of terminating,
        // and uiModel then emits null.
        fun loadVideo(contentFeature: ContentFeature, contentId: String?): LiveData<VideoResource> =
            contentFeature
                .getVideo(contentId!!)
                .map(::toVideoResource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(::errorToVideoResource)
                .toLiveData()

        fun toVideoResource(video: Video2): VideoResource = VideoResource(video = video)

        fun errorToVideoResource(error: Throwable): VideoResource =
            VideoResource(error = error)

        // A resource with no video maps to null.
        fun VideoResource.toUiModel(): ListVideoModel? =
            this.video?.let { video -> pageMapper(video) }
    }

    /**
     * Holds either a loaded video or the error that replaced it; toUiModel reads only the video.
     */
    data class VideoResource(val video: Video2? = null, val error: Throwable? = null)
}
