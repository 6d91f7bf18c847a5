package com.veltavo.videoplayer.common.plugin.ads.client

/**
 * Empty marker interface for ad client configurations.
 */

interface AdClient<CONFIG>
