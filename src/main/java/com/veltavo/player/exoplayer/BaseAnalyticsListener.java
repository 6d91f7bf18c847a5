/*
 * Gives media3 analytics subscribers an abstract base in which nearly every AnalyticsListener
 * callback is overridden to call the interface default of the same signature. Subclasses therefore
 * override only the events they need and may skip super. Deprecated overloads sit beside their
 * replacements, and each is overridden separately. One extra chain is added: onLoadTaskConcluded
 * forwards its ID to postPlayheadUpdate, which is empty. Three methods without @Override,
 * onRendererReadyChanged, the four-argument onLoadStarted and onTimestamp, are empty hooks that no
 * code in this class calls.
 */
package com.veltavo.player.exoplayer;

import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.VideoSize;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.List;

/**
 * Declared abstract though it has no abstract methods, so it cannot be instantiated directly and
 * must be subclassed even when no callback is overridden.
 */
public abstract class BaseAnalyticsListener implements AnalyticsListener {
  /**
   * Called by AnalyticsLoadErrorPolicy when a load task (manifest, segment, licence) has
   * concluded, successfully or not. Does nothing by default.
   */
  public void onLoadTaskConcluded(long loadTaskId) {
    // Forwards the same ID to the postPlayheadUpdate hook. With neither method overridden,
    // onLoadTaskConcluded(7) reaches postPlayheadUpdate(7) and stops there. A subclass that
    // overrides this method without calling super bypasses the hook.
    postPlayheadUpdate(loadTaskId);
  }

  /**
   * Hook subclasses override to publish the concluded load task. Does nothing by default.
   */
  public void postPlayheadUpdate(long loadTaskId) {
  }

  /**
   * Calling the interface default gives the same result as not overriding, since media3 defaults
   * are empty; subclasses that override need not call super.
   */
  @Override
  public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
    AnalyticsListener.super.onBandwidthEstimate(eventTime, value, first, second);
  }

  public void onRendererReadyChanged(AnalyticsListener.EventTime eventTime, int first, int second, boolean flag) {
  }

  /**
   * Codec errors reported here do not by themselves stop playback; fatal failures arrive through
   * onPlayerError.
   */
  @Override
  public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
    AnalyticsListener.super.onAudioCodecError(eventTime, error);
  }

  /**
   * This single-argument overload is deprecated in media3 in favour of the one taking an extra int
   * further down; the two are overridden independently.
   */
  @Override
  public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmSessionAcquired(eventTime);
  }

  /**
   * Interface form of the load-start event; it stays separate from the four-argument overload
   * further down.
   */
  @Override
  public void onLoadStarted(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
  }

  /**
   * Each load begun in onLoadStarted ends in onLoadCompleted, onLoadCanceled or onLoadError; none
   * of these calls onLoadTaskConcluded here.
   */
  @Override
  public void onLoadCompleted(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
  }

  /**
   * Deprecated in media3 in favour of onPlaybackStateChanged and onPlayWhenReadyChanged, which are
   * overridden separately below.
   */
  @Override
  public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean flag, int reason) {
    AnalyticsListener.super.onPlayerStateChanged(eventTime, flag, reason);
  }

  /**
   * Unlike onPlayerError, this also fires when the error is cleared, and value is then null.
   */
  @Override
  public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException value) {
    AnalyticsListener.super.onPlayerErrorChanged(eventTime, value);
  }

  /**
   * Four-argument form; the deprecated three-argument overload near the end is independent of it.
   */
  @Override
  public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long first, long second) {
    AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, first, second);
  }

  /**
   * This three-argument overload is deprecated in media3 beside the four-argument one further
   * down; a subclass wanting both calls needs two overrides.
   */
  @Override
  public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long value) {
    AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, value);
  }

  @Override
  public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters value) {
    AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, value);
  }

  /**
   * Deprecated in media3; seeks are also reported through onPositionDiscontinuity with a seek
   * reason.
   */
  @Override
  public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onSeekStarted(eventTime);
  }

  @Override
  public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata value) {
    AnalyticsListener.super.onMediaMetadataChanged(eventTime, value);
  }

  @Override
  public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmKeysRestored(eventTime);
  }

  @Override
  public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, androidx.media3.common.AudioAttributes value) {
    AnalyticsListener.super.onAudioAttributesChanged(eventTime, value);
  }

  @Override
  public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks value) {
    AnalyticsListener.super.onTracksChanged(eventTime, value);
  }

  @Override
  public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onTimelineChanged(eventTime, value);
  }

  @Override
  public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onRepeatModeChanged(eventTime, value);
  }

  @Override
  public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
    AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
  }

  /**
   * CueGroup form; the List-of-Cue overload further down is deprecated in media3 and overridden
   * separately.
   */
  @Override
  public void onCues(AnalyticsListener.EventTime eventTime, androidx.media3.common.text.CueGroup cues) {
    AnalyticsListener.super.onCues(eventTime, cues);
  }

  @Override
  public void onAudioDisabled(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.DecoderCounters counters) {
    AnalyticsListener.super.onAudioDisabled(eventTime, counters);
  }

  /**
   * value may be null when the playlist becomes empty.
   */
  @Override
  public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, androidx.media3.common.MediaItem value, int reason) {
    AnalyticsListener.super.onMediaItemTransition(eventTime, value, reason);
  }

  /**
   * Four-argument form; the deprecated three-argument onVideoDecoderInitialized above is not
   * redirected here.
   */
  @Override
  public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long first, long second) {
    AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, first, second);
  }

  @Override
  public void onAudioEnabled(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.DecoderCounters counters) {
    AnalyticsListener.super.onAudioEnabled(eventTime, counters);
  }

  /**
   * Fires when the player is released; a subclass holding resources for that player can free them
   * here.
   */
  @Override
  public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onPlayerReleased(eventTime);
  }

  /**
   * Replaces the deprecated five-argument onVideoSizeChanged near the end, which is not redirected
   * here.
   */
  @Override
  public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize value) {
    AnalyticsListener.super.onVideoSizeChanged(eventTime, value);
  }

  @Override
  public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int first, int second) {
    AnalyticsListener.super.onSurfaceSizeChanged(eventTime, first, second);
  }

  /**
   * Four-argument form carrying the old and new positions; the single-int overload further down is
   * its deprecated predecessor.
   */
  @Override
  public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
  }

  @Override
  public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long value, int count) {
    AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, value, count);
  }

  public void onLoadStarted(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int value) {
  }

  @Override
  public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onDrmSessionAcquired(eventTime, value);
  }

  @Override
  public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
  }

  @Override
  public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands commands) {
    AnalyticsListener.super.onAvailableCommandsChanged(eventTime, commands);
  }

  /**
   * Media3 calls onEvents after the individual callbacks for the same batch, with events flagging
   * which ones fired, so a subclass can react once per batch.
   */
  @Override
  public void onEvents(Player player, AnalyticsListener.Events events) {
    AnalyticsListener.super.onEvents(player, events);
  }

  @Override
  public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, androidx.media3.common.DeviceInfo value) {
    AnalyticsListener.super.onDeviceInfoChanged(eventTime, value);
  }

  @Override
  public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
    AnalyticsListener.super.onVideoCodecError(eventTime, error);
  }

  @Override
  public void onVideoEnabled(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.DecoderCounters counters) {
    AnalyticsListener.super.onVideoEnabled(eventTime, counters);
  }

  @Override
  public void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata value) {
    AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, value);
  }

  @Override
  public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception error) {
    AnalyticsListener.super.onAudioSinkError(eventTime, error);
  }

  @Override
  public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmKeysLoaded(eventTime);
  }

  @Override
  public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float value) {
    AnalyticsListener.super.onVolumeChanged(eventTime, value);
  }

  @Override
  public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
    AnalyticsListener.super.onShuffleModeChanged(eventTime, flag);
  }

  /**
   * A canceled load ends here instead of in onLoadCompleted or onLoadError.
   */
  @Override
  public void onLoadCanceled(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
  }

  /**
   * Together with onPlayWhenReadyChanged, this replaces the deprecated onPlayerStateChanged above.
   */
  @Override
  public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onPlaybackStateChanged(eventTime, value);
  }

  @Override
  public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, androidx.media3.common.Format format, androidx.media3.exoplayer.DecoderReuseEvaluation evaluation) {
    AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, evaluation);
  }

  /**
   * The IOException reaches only this callback, and the default drops it, so load failures stay
   * silent unless a subclass overrides this method.
   */
  @Override
  public void onLoadError(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean flag) {
    AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, flag);
  }

  @Override
  public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long value) {
    AnalyticsListener.super.onAudioPositionAdvancing(eventTime, value);
  }

  // Hook for subclasses; does nothing by default.
  public void onTimestamp(Long timestamp) {}

  @Override
  public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
    AnalyticsListener.super.onAudioUnderrun(eventTime, value, first, second);
  }

  @Override
  public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onAudioSessionIdChanged(eventTime, value);
  }

  @Override
  public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, androidx.media3.common.Format format, androidx.media3.exoplayer.DecoderReuseEvaluation evaluation) {
    AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, evaluation);
  }

  /**
   * Deprecated three-argument variant of onAudioDecoderInitialized; the four-argument version
   * earlier in the class is not routed here.
   */
  @Override
  public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long value) {
    AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, value);
  }

  @Override
  public void onAudioTrackInitialized(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig config) {
    AnalyticsListener.super.onAudioTrackInitialized(eventTime, config);
  }

  /**
   * Of all the annotated overrides, only this one has an empty body that skips the interface
   * default. That default is empty too, so behaviour matches the other methods.
   */
  @Override
  public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long value) {}

  @Override
  public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters value) {
    AnalyticsListener.super.onPlaybackParametersChanged(eventTime, value);
  }

  /**
   * Replaces the deprecated onLoadingChanged near the end; each is overridden on its own.
   */
  @Override
  public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
    AnalyticsListener.super.onIsLoadingChanged(eventTime, flag);
  }

  @Override
  public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
    AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
  }

  @Override
  public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
    AnalyticsListener.super.onDeviceVolumeChanged(eventTime, value, flag);
  }

  @Override
  public void onAudioTrackReleased(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig config) {
    AnalyticsListener.super.onAudioTrackReleased(eventTime, config);
  }

  @Override
  public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
    AnalyticsListener.super.onIsPlayingChanged(eventTime, flag);
  }

  @Override
  public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
    AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
  }

  @Override
  public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata value) {
    AnalyticsListener.super.onMetadata(eventTime, value);
  }

  /**
   * Deprecated List form of onCues; the CueGroup overload above is a separate override.
   */
  @Override
  public void onCues(AnalyticsListener.EventTime eventTime, List<androidx.media3.common.text.Cue> cues) {
    AnalyticsListener.super.onCues(eventTime, cues);
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, value);
  }

  @Override
  public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
    AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, flag);
  }

  /**
   * This fires only when an error occurs; clearing the error is reported only through
   * onPlayerErrorChanged.
   */
  @Override
  public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException value) {
    AnalyticsListener.super.onPlayerError(eventTime, value);
  }

  @Override
  public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
  }

  /**
   * Deprecated predecessor of the four-argument onPositionDiscontinuity above.
   */
  @Override
  public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int value) {
    AnalyticsListener.super.onPositionDiscontinuity(eventTime, value);
  }

  @Override
  public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmKeysRemoved(eventTime);
  }

  /**
   * The reason distinguishes user requests from changes caused by audio focus loss, audio becoming
   * noisy or the end of a media item.
   */
  @Override
  public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean flag, int reason) {
    AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, flag, reason);
  }

  /**
   * Deprecated size overload; the VideoSize form above replaces it, and the two are independent.
   */
  @Override
  public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int first, int second, int third, float value) {
    AnalyticsListener.super.onVideoSizeChanged(eventTime, first, second, third, value);
  }

  @Override
  public void onVideoDisabled(AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.DecoderCounters counters) {
    AnalyticsListener.super.onVideoDisabled(eventTime, counters);
  }

  /**
   * Deprecated counterpart of onIsLoadingChanged.
   */
  @Override
  public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
    AnalyticsListener.super.onLoadingChanged(eventTime, flag);
  }

  /**
   * onDrmSessionAcquired and onDrmSessionReleased bracket each DRM session, and the defaults keep
   * no count of open sessions.
   */
  @Override
  public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmSessionReleased(eventTime);
  }

  @Override
  public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int value, long time) {
    AnalyticsListener.super.onDroppedVideoFrames(eventTime, value, time);
  }
}
