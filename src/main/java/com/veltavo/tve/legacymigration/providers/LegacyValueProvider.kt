/*
 * Declares one contract: map a boolean flag to a string value.
 */
package com.veltavo.tve.legacymigration.providers

interface LegacyValueProvider {
    fun resolveValue(flag: Boolean): String
}
