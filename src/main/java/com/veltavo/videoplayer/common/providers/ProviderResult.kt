/*
 * Models the outcome of resolving media: a Success pairs the resolved item with plugin data keyed
 * by string, and an Error holds an optional status, a PlayerError and an optional cause.
 */
package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.errors.PlayerError

/**
 * Result of resolving media: either a [Success] with the content item and plugin data,
 * or an [Error].
 */

public sealed class ProviderResult {
    public class Success(public val item: MediaItem, public val pluginData: Map<String, Any>) : ProviderResult() {
        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (other !is Success) return false

            if (item != other.item) return false
            if (pluginData != other.pluginData) return false

            return true
        }

        /**
         * Hashes only pluginData; objects that are equal share pluginData, so they still hash
         * alike.
         */
        override fun hashCode(): Int {
            return pluginData.hashCode()
        }

        override fun toString(): String {
            return "Success(item=$item, pluginData=$pluginData)"
        }
    }

    /**
     * Every field has a default, so Error() yields a null status, UnexpectedError and no
     * throwable.
     */
    public data class Error(public val status: Int? = null,public val apiErrorCode: PlayerError = PlayerError.UnexpectedError,public val throwable: Throwable? = null) : ProviderResult()
}
