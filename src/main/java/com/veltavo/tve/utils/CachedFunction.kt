/*
 * Runs the initializer on the first get only; every later call returns that first result and
 * ignores its arguments.
 */
package com.veltavo.tve.utils

class CachedFunction<in IN : Any, OUT : Any>(private val initializer: (IN) -> OUT) {
    private lateinit var value: OUT

    fun get(args: IN): OUT {
        if (!::value.isInitialized) {
            value = initializer(args)
        }
        return value
    }
}
