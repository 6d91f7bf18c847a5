/*
 * Kotlin extensions for the player that register disposables, classify playback metrics into a
 * content type, turn a media item into a Uri, and emit track changes only when the value differs;
 * the JvmName wrappers expose two of these as top-level functions.
 */
package com.veltavo.utils

import android.net.Uri
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.ContentType
import com.veltavo.videoplayer.common.core.PlayerEvent
import com.veltavo.videoplayer.common.core.TrackChange
import com.google.android.exoplayer2.util.MimeTypes
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

fun Disposable.addToComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun PlayerEvent.PlaybackMetrics.toContentType(): ContentType {
    val bitrate = this.bitrate
    val url = this.url

    // Video is reported only when the bitrate equals 1, the url is non-empty, and the url either
    // passes MimeTypes.isVideo or contains the HLS MIME type string; every other case falls
    // through to the audio check below.
    when {
        bitrate == 1 && url.isNotNullOrEmpty() -> {
            when {
                MimeTypes.isVideo(url) -> return ContentType.VIDEO
                url.orEmpty().contains("application/x-mpegURL") -> return ContentType.VIDEO
            }
        }
    }

    return if (MimeTypes.isAudio(url)) ContentType.AUDIO else ContentType.OTHER
}

fun MediaItem.toUri(): Uri = Uri.parse(this.contentUrl)

fun <T> BehaviorSubject<TrackChange<T>>.emitIfChanged(item: T?, isUserSelection: Boolean) {
    // Null items are never emitted. For example, if the latest change holds English, another
    // English selection is ignored whatever isUserSelection is, while French emits
    // TrackChange(French, isUserSelection).
    if (item != null && item != this.value?.value) {
        onNext(TrackChange(item, isUserSelection))
    }
}

/**
 * Emits [value] on [subject] unless it equals the latest one; [checkEnabled] marks a change the
 * user made (true) rather than one the player reported (false).
 */
@JvmName("emitIfChangedOf")
fun <T> emitIfChanged(subject: BehaviorSubject<TrackChange<T>>, value: T?, checkEnabled: Boolean) =
    subject.emitIfChanged(value, checkEnabled)

@JvmName("addDisposableToComposite")
fun addToComposite(disposable: Disposable, compositeDisposable: CompositeDisposable) =
    disposable.addToComposite(compositeDisposable)
