package com.veltavo.luna.data.models

/**
 * The kind of a schedule or catalogue item, as the content API writes it in a video's type.
 */
enum class ItemType(val value: String) {
    LIVE("LIVE"),
    LISTING("LISTING"),
    CLIP("CLIP"),
    EPISODE("EPISODE"),
    STANDALONE("STANDALONE");

    companion object {
        /** Null for a value no item type has (case is ignored). */
        fun fromValue(value: String): ItemType? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
