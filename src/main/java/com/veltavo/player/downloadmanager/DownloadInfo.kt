package com.veltavo.player.downloadmanager

/**
 * Implement this to provide download info to the player SDK.
 */
interface DownloadInfo
