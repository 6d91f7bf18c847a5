package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.unwrap
import com.veltavo.adtech.common.wrap

/**
 * Moves values in and out of [Optional], for streams that cannot carry null.
 */
internal object OptionalValues {
    fun <T> toOptional(value: T?): Optional<T> = wrap(value)

    fun <T> valueOrNull(optional: Optional<T>): T? = optional.unwrap()
}
