package com.veltavo.sonicclient.model

/**
 * The device description sent with a playback request: whatever properties the player reports,
 * sent as one JSON object.
 */
class SDeviceInfo : HashMap<String, Any?>()
