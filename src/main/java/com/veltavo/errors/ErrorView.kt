package com.veltavo.errors

/**
 * A contract that a class which can be used as an error view must fulfill.
 */
interface ErrorView
