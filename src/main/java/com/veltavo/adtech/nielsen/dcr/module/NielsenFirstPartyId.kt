/*
 * Holds a first-party id with its creation time in milliseconds, which NielsenDcrModule compares
 * against the clock to renew it.
 */
package com.veltavo.adtech.nielsen.dcr.module

data class NielsenFirstPartyId(val id: String, val created: Long)
