/*
 * Holds the id, z-order index and policy for the partner-logo overlay.
 */
package com.veltavo.tve.player.overlay

class PartnerLogoConfig(val id: String, val priority: Int, val policy: PartnerLogoPolicy)
