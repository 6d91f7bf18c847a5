/*
 * Maps each Sonic error code string to an enum constant, so callers can branch on known errors
 * instead of on raw strings.
 */
package com.veltavo.sonicclient.model

/**
 * Error codes the Sonic API returns in the `code` member of a JSON:API error.
 */
enum class SonicError(val value: String) {
    Geoblocked("access.denied.geoblocked"),
    OutsidePlayableWindow("access.denied.outsideplayablewindow"),
    AgeRestricted("access.denied.agerestricted"),
    MissingPackage("access.denied.missingpackage"),
    NotFound("not.found"),
    MissingResource("missing.resource"),
    PasswordReset("password.reset.required"),
    InvalidPassword("invalid.password"),
    InvalidToken("invalid.token"),
    InvalidPayload("invalid.payload"),
    InvalidParameter("invalid.parameter"),
    ConcurrentStreams("access.denied.concurrentstreams"),
    Unauthorized("unauthorized"),
    InvalidMethod("invalid.method"),
    ArkoseInvalidToken("arkose.invalid.token"),
    ArkoseRequired("arkose.required"),
    CaptchaInvalidToken("captcha.invalid.token"),
    CaptchaRequired("captcha.required");

    companion object {
        /**
         * Scans the constants in order and returns the first whose value equals the input; null or
         * an unknown code gives null, and "invalid.token", for example, gives InvalidToken.
         */
        fun fromValue(value: String?): SonicError? = values().firstOrNull { it.value == value }
    }
}
