/*
 * Wraps a raw Android key code in its own inline type.
 */
package com.veltavo.luna.mobile.presentation.viewmodel

import kotlin.jvm.JvmInline

@JvmInline
value class KeyPress(val code: Int)
