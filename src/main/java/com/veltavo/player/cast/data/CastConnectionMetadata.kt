/*
 * Marker interface with no members, so implementers share only the type.
 */
package com.veltavo.player.cast.data

interface CastConnectionMetadata
