package com.veltavo.player.downloadmanager

/**
 * Implement this to provide [DownloadInfo] to the player.
 */
interface DownloadProvider {
    /**
     * May return null when there is no download info to give.
     */
    fun getDownloadInfo(): DownloadInfo?
}
