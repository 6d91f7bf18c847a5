package com.veltavo.player.common.models

/**
 * Represents playback info request metadata.
 */
class PlaybackInfoRequestMetadata
