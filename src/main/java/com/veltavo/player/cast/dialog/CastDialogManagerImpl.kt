/*
 * Provides the internal implementation of CastDialogManager, which adds no members of its own.
 */
package com.veltavo.player.cast.dialog

internal class CastDialogManagerImpl : CastDialogManager
