/*
 * Declares the cast dialog manager type, an interface with no members.
 */
package com.veltavo.player.cast.dialog

interface CastDialogManager
