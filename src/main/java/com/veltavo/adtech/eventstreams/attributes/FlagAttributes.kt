/*
 * Marks an attribute set with a single on/off flag.
 */
package com.veltavo.adtech.eventstreams.attributes

public interface FlagAttributes {
    public val isEnabled: Boolean
}
