/*
 * A PlayerException subtype that carries only a message and marks warnings.
 */
package com.veltavo.player.errors.warnings

import com.veltavo.player.errors.PlayerException

class PlayerWarning(message: String) : PlayerException(message)
