/*
 * Event with one flag telling whether the next item will play.
 */
package com.veltavo.videoplayer.common.events

class NextItemPlaybackEvent(val willPlayNextItem: Boolean)
