/*
 * Holds the id, z-order index and visibility policy for the metadata overlay.
 */
package com.veltavo.tve.player.overlay

class MetaDataConfig(val id: String, val priority: Int, val policy: MetaDataPolicy)
