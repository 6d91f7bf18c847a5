/*
 * Marker type with no members, grouping client-side audio handling.
 */
package com.veltavo.player.cast.client

internal interface CastClientAudioHandler
