package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * A chosen filter option of a component, keyed "<component id>,<option parameter>".
 */
data class FilterSelection(val key: String) : Serializable
