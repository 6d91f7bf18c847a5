package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Duration2

/**
 * Break attributes are metadata and identifiers for Ad breaks.
 */
public interface BreakAttributes {
    /** Number of ads in the break. */
    public val adCount: Int

    /** A comma-separated list of the creative names of all ads in the break. */
    public val creativeIds: String

    /** The position of the break. */
    public val breakPosition: Int

    /** The type of the ad break. */
    public val breakType: String

    /** Duration of the entire break. */
    public val breakTimer: Duration2

    /** Name of the break's position, where the ad server gives one. */
    public val breakTitle: String?
        get() = null
}
