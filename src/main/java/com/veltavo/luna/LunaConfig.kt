/*
 * Global Luna settings: a writable debug flag and a log level settable only within this file.
 */
package com.veltavo.luna

import com.veltavo.luna.models.LocalOverrideMode

var debugEnabled: Boolean = false

var logLevel: LocalOverrideMode = LocalOverrideMode.NONE
    private set
