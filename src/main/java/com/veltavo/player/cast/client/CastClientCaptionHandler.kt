/*
 * Marker type with no members for client-side caption handling.
 */
package com.veltavo.player.cast.client

internal interface CastClientCaptionHandler
