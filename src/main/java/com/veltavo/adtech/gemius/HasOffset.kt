/*
 * Marks hit categories that carry a stream offset, which adds the _SCO and _SED extras.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

interface HasOffset {
    val offset: Instant2
}
