package com.veltavo.adtech.common

/**
 * Pairs a PDT with the stream position at which the same instant exists.
 */
data class PdtAnchor(
    val pdt: Pdt,
    val streamPosition: Instant2
)
