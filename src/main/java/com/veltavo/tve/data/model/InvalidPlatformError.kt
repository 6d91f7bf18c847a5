package com.veltavo.tve.data.model

/** The app was started on a device it does not support. */
class InvalidPlatformError(message: String) : Exception(message)
