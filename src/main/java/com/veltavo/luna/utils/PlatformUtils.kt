package com.veltavo.luna.utils

/**
 * Facts about the device platform (phone, tablet, TV) the UI adapts to.
 */
interface PlatformUtils
