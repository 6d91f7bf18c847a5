package com.ralranex.player.sonic.pir.model.response

class MediaState {
    var autoPlay: Boolean = false

    var muted: Boolean = false

    // Asset title for the stream.
    var title: String? = null

    // Asset description.
    var description: String? = null

    // Primary to quaternary key-value labels.
    var markers: Labels? = null

    /**
     * Each label slot is independent and may be null on its own.
     */
    class Labels {
        var primary: KeyValue? = null
        var secondary: KeyValue? = null
        var tertiary: KeyValue? = null
        var quaternary: KeyValue? = null
    }

    /**
     * Both key and value may be null, even when the pair itself is present.
     */
    class KeyValue {
        var key: String? = null
        var value: String? = null
    }
}
