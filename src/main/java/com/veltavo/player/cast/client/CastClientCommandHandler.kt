/*
 * Marker type with no members for client-side command handling.
 */
package com.veltavo.player.cast.client

internal interface CastClientCommandHandler
