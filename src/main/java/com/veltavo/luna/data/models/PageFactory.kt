package com.veltavo.luna.data.models

import com.google.gson.Gson

/**
 * Reads a page that was handed over as JSON (e.g. a playlist page preloaded by the caller).
 */
object PageFactory {
    fun fromString(json: String): Page = Gson().fromJson(json, Page::class.java)
}
