package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Duration2

/**
 * AdPlacement attributes are a composition of:
 * - [AdAttributes] listing Ad metadata.
 * - [BreakAttributes] listing Ad-Break information. */
public interface AdPlacementAttributes : AdAttributes, BreakAttributes {
    /**
     * Duration of the ad played. */
    public val adTimer: Duration2

    /**
     * The position of the ad within the break.
     */
    public val adPosition: Int
}
