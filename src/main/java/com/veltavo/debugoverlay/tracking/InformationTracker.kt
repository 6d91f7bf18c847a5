/*
 * Contract for debug trackers: start begins observing, release stops it.
 */
package com.veltavo.debugoverlay.tracking

interface InformationTracker {
    fun start()
    fun release()
}
