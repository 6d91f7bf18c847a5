/*
 * Returns the milliseconds field of the value that toPdt produces for this instant and the given
 * anchor.
 */
package com.veltavo.adtech.common

fun Instant2.elapsedSince(anchor: PdtAnchor): Long {
    return toPdt(anchor).milliseconds
}
