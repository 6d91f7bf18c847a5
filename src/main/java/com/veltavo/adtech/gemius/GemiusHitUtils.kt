/*
 * Creates a PlaybackHitBuilder, lets the caller's block fill it, then builds the hit;
 * toQueryString turns a hit into an ampersand-joined query.
 */
package com.veltavo.adtech.gemius

internal fun buildHit(
    applicationId: String,
    playbackId: String,
    eventType: EventType,
    eventCategory: String,
    builder: PlaybackHitBuilder.() -> Unit
): GemiusHit {
    val hitBuilder = PlaybackHitBuilder(applicationId, playbackId, eventType, eventCategory)
    builder(hitBuilder)
    return hitBuilder.build()
}

internal fun GemiusHit.toQueryString(): String {
    // For example, params id=a and et=x with extras _EC=play and _SCTE=video give
    // id=a&et=x&extras=_EC=play|_SCTE=video.
    val extrasString = extras.entries.joinToString("|") { (key, value) -> "$key=$value" }
    val params = this.params.entries.map { (key, value) -> "$key=$value" }
    val extras = listOf("extras=$extrasString")
    return (params + extras).joinToString("&")
}
