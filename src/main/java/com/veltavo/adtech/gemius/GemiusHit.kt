/*
 * Holds one hit as two maps: top-level query parameters, and extras that toQueryString packs into
 * a single extras parameter. Only the nested builder or its subclasses, such as
 * PlaybackHitBuilder, can create a hit. The builder seeds id with the application id, and each
 * setter writes one fixed key.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.PlayerDimensions

class GemiusHit private constructor(val params: Map<String, Any>, val extras: Map<String, Any>) {
    open class GemiusHitBuilder internal constructor(applicationId: String) {

        internal val params: MutableMap<String, Any> = mutableMapOf("id" to applicationId)
        internal val extras: MutableMap<String, Any> = mutableMapOf()

        /**
         * The hit receives the builder's own maps, so any setter call after build would change the
         * built hit.
         */
        internal fun build() = GemiusHit(params, extras)

        fun setEventType(value: EventType) {
            params["et"] = value.code
        }

        fun setHitSource(hitSource: Int) {
            params["hsrc"] = hitSource
        }

        fun setLsdataNotSupported() {
            params["lsdata"] = "-NOTSUP"
        }

        fun setExid(value: String) {
            params["exid"] = value
        }

        fun setScreen(screenDims: PlayerDimensions) {
            // For example, width 1920 and height 1080 give screen=1920x1080.
            params["screen"] = "${screenDims.width}x${screenDims.height}"
        }

        fun setLatency(latency: Int) {
            params["l"] = latency
        }
    }
}
