/*
 * Pairs an elapsed duration with an integer progress value.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Duration2

public interface TimedAttributes {
    public val elapsedTimer: Duration2

    public val progress: Int
}
