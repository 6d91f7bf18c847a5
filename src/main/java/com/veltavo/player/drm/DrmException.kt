package com.veltavo.player.drm

/**
 * Exception for DRM processing errors.
 */
public class DrmException(message: String) : Exception(message)
