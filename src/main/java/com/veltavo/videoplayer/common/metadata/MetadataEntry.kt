/*
 * Pairs a metadata type string with its message data as text.
 */
package com.veltavo.videoplayer.common.metadata

class MetadataEntry(val type : String, val messageData : String)
