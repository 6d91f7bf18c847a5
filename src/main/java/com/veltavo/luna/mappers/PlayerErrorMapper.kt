/*
 * Turns backend errors into PlayerError values for the video player. mapRxError prefers the
 * specific SonicError attached to a SonicException and passes it to mapSonicError. Only when no
 * SonicError is present does it fall back to a coarse error picked from the exception's type.
 * mapSonicError maps most cases one to one and forwards error.value, but several distinct Sonic
 * errors collapse into a single player error, so the player cannot always tell the original apart.
 */
package com.veltavo.luna.mappers

import com.veltavo.sonicclient.model.SonicError
import com.veltavo.sonicclient.rx.SonicException
import com.veltavo.videoplayer.common.errors.PlayerError

class PlayerErrorMapper {
    fun mapSonicError(error: SonicError): PlayerError {
        return when (error) {
            SonicError.Geoblocked -> {
                PlayerError.GeoblockedError(error.value)
            }
            SonicError.OutsidePlayableWindow -> {
                PlayerError.OutsidePlayableWindowError(error.value)
            }
            SonicError.AgeRestricted -> {
                PlayerError.AgeRestrictedError(error.value)
            }
            SonicError.MissingPackage -> {
                PlayerError.MissingPackageError(error.value)
            }
            SonicError.NotFound -> {
                PlayerError.NotFoundError(error.value)
            }
            SonicError.PasswordReset -> {
                PlayerError.PasswordResetError(error.value)
            }
            SonicError.InvalidPassword -> {
                PlayerError.InvalidPasswordError(error.value)
            }
            SonicError.InvalidToken -> {
                PlayerError.InvalidTokenError(error.value)
            }
            SonicError.InvalidPayload -> {
                PlayerError.InvalidPayloadError(error.value)
            }
            SonicError.ConcurrentStreams -> {
                PlayerError.ConcurrentStreamsError(error.value)
            }
            SonicError.Unauthorized -> {
                PlayerError.UnauthorizedError(error.value)
            }
            SonicError.InvalidMethod -> {
                PlayerError.InvalidMethodError(error.value)
            }
            // Arkose and captcha token failures reuse InvalidTokenError, so they look the same as
            // a plain InvalidToken.
            SonicError.ArkoseInvalidToken -> {
                PlayerError.InvalidTokenError(error.value)
            }
            SonicError.CaptchaInvalidToken -> {
                PlayerError.InvalidTokenError(error.value)
            }
            // Both challenge-required cases are reported as UnauthorizedError.
            SonicError.CaptchaRequired -> {
                PlayerError.UnauthorizedError(error.value)
            }
            SonicError.ArkoseRequired -> {
                PlayerError.UnauthorizedError(error.value)
            }
            // These two cases drop error.value and return the UnexpectedError object.
            SonicError.InvalidParameter -> {
                PlayerError.UnexpectedError
            }
            SonicError.MissingResource -> {
                PlayerError.UnexpectedError
            }
        }
    }

    fun mapRxError(error: SonicException): PlayerError {
        // mapSonicError never returns null, so the fallback below runs only when sonicError is
        // null; for example, an HTTP exception with no sonicError yields HttpError.
        return error.sonicError?.let { mapSonicError(it) }
            ?: when (error.type) {
                // The fallback values carry no error.value, so no backend detail reaches the
                // player on this path.
                SonicException.ErrorType.HTTP -> PlayerError.HttpError
                SonicException.ErrorType.NETWORK -> PlayerError.NetworkError
                SonicException.ErrorType.UNEXPECTED -> PlayerError.UnexpectedError
            }
    }
}
