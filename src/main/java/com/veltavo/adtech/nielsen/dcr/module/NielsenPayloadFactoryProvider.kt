package com.veltavo.adtech.nielsen.dcr.module

/**
 * Picks the payload factory for a playback event, so content, ad and completion can build payloads
 * differently.
 */
internal fun interface NielsenPayloadFactoryProvider {
    /**
     * Create factory.
     *
     * @return nielsen payload factory
     */
    fun createFactory(
        playbackEvent: PlaybackEvent,
        sessionTimestampInstantUtc: Long
    ): NielsenPayloadFactory
}
