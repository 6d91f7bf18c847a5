/*
 * Unwraps an Optional.OptionalValue to its value; playbackEvents maps with it after ofType.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Optional

internal object ResultValueExtractor : (Optional.OptionalValue<*>) -> Any? {

    override fun invoke(it: Optional.OptionalValue<*>) = it.value
}
