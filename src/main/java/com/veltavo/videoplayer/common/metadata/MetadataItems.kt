/*
 * Holds a list of metadata entries as a single value.
 */
package com.veltavo.videoplayer.common.metadata

class MetadataItems(val items : List<MetadataEntry>)
