/*
 * Models the outcome of resolving a Playable as one of two sealed cases: Success carries the
 * resolved Playable, and Error carries a PlayerError code with an optional cause, HTTP context and
 * message. Both cases accept playback-info metadata in their constructors, but expose it only
 * through a getter that returns null. So the metadata adds only a constant to equals, hashCode and
 * toString. Callers can branch exhaustively with when over the two subclasses.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.errors.PlayerError

/**
 * Sealed class that represents the result from the application of [Playable] Resolver.
 */
sealed class ResolverResult {
    /**
     * Since the metadata getter is always null, two Success instances are equal exactly when their
     * playables are equal, whatever metadata they were built with.
     */
    class Success(
        val playable: Playable,
        playbackInfoRequestMetadata: PlaybackInfoRequestMetadata? = null
    ) : ResolverResult() {
        /** The metadata passed to the constructor is not kept; this is always null. */
        val playbackInfoRequestMetadata: PlaybackInfoRequestMetadata?
            get() = null

        override fun toString(): String = "Success(playable=$playable, playbackInfoRequestMetadata=$playbackInfoRequestMetadata)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (playable != other.playable) return false
            if (playbackInfoRequestMetadata != other.playbackInfoRequestMetadata) return false

            return true
        }

        override fun hashCode(): Int {
            var result = playable.hashCode()
            // The metadata term is always 0; for example, a playable hash of 7 gives 31 * 7 + 0 =
            // 217.
            result = 31 * result + (playbackInfoRequestMetadata?.hashCode() ?: 0)
            return result
        }

    }

    /**
     * When no code is passed, apiErrorCode defaults to an AuthError instance.
     */
    class Error(
        val apiErrorCode: PlayerError = PlayerError.AuthError(""),
        val error: Throwable? = null,
        val httpErrorContext: HTTPErrorContext? = null,
        val message: String? = null,
        playbackInfoRequestMetadata: PlaybackInfoRequestMetadata? = null,
    ) : ResolverResult() {
        /** The metadata passed to the constructor is not kept; this is always null. */
        val playbackInfoRequestMetadata: PlaybackInfoRequestMetadata?
            get() = null

        override fun toString(): String = "Error(apiErrorCode=$apiErrorCode, error=$error, httpErrorContext=$httpErrorContext, message=$message, playbackInfoRequestMetadata=$playbackInfoRequestMetadata)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (apiErrorCode != other.apiErrorCode) return false
            // Throwable compares by identity unless a subclass overrides equals, so two Errors
            // holding separately created exceptions usually compare unequal.
            if (error != other.error) return false
            if (httpErrorContext != other.httpErrorContext) return false
            if (message != other.message) return false
            if (playbackInfoRequestMetadata != other.playbackInfoRequestMetadata) return false

            return true
        }

        /**
         * Folds each field with a 31 multiplier in the same order equals checks them, and a null
         * field contributes 0.
         */
        override fun hashCode(): Int {
            var result = apiErrorCode.hashCode()
            result = 31 * result + (error?.hashCode() ?: 0)
            result = 31 * result + (httpErrorContext?.hashCode() ?: 0)
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (playbackInfoRequestMetadata?.hashCode() ?: 0)
            return result
        }
    }
}
