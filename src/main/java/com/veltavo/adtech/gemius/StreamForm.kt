package com.veltavo.adtech.gemius

/**
 * Form of the measured stream: VOD hits carry the content duration, every other form is sent as a
 * live transmission.
 */
enum class StreamForm {
    VOD,
    LIVE,
    CATCHUP
}
