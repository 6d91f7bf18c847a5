/*
 * Extends PlaybackResponse with no added fields or overrides, so it has only the inherited
 * properties.
 */
package com.ralranex.player.sonic.pir.model.response

class SimplePlaybackResponse : PlaybackResponse() {
}
