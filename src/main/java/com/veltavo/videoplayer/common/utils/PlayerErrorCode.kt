/*
 * Represents player error codes as a closed hierarchy: each category is a sealed subclass, and
 * each known code is a singleton object that passes its number to the shared errorCode property.
 * Codec, license and network also have a data class that wraps any code lacking its own object.
 * Because the classes are sealed, a when over PlayerErrorCode or over one category can be
 * exhaustive without an else branch.
 */
package com.veltavo.videoplayer.common.utils

/**
 * Player error codes grouped by category.
 */
sealed class PlayerErrorCode private constructor(val errorCode: Int) {

    sealed class CodecError(errorCode: Int) : PlayerErrorCode(errorCode) {
        object CodecError20000 : CodecError(20000)

        object CodecError20001 : CodecError(20001)

        object CodecError20002 : CodecError(20002)

        object CodecError20009 : CodecError(20009)

        object CodecError20004 : CodecError(20004)

        object CodecError20003 : CodecError(20003)

        object CodecError20005 : CodecError(20005)

        object CodecError20006 : CodecError(20006)

        object CodecError20007 : CodecError(20007)

        object CodecError20008 : CodecError(20008)

        /**
         * Compares and hashes by the wrapped value, so CodecErrorWithCode(20000) equals another
         * CodecErrorWithCode(20000) but not the CodecError20000 object, though both report
         * errorCode 20000.
         */
        data class CodecErrorWithCode(private val error: Int) : CodecError(error) {
            public fun getError(): kotlin.Int {
                return this.error
            }
            /**
             * Replaces the generated text, printing MediaCodec(error=...) rather than the class
             * name.
             */
            override fun toString(): kotlin.String {
                return "MediaCodec(error=${this.error})"
            }
        }

        object CodecError21020 : CodecError(21020)

        object CodecError21021 : CodecError(21021)

        object CodecError21030 : CodecError(21030)

        object CodecError21050 : CodecError(21050)

        object CodecError24000 : CodecError(24000)
    }

    sealed class LicenseError(errorCode: Int) : PlayerErrorCode(errorCode) {

        /**
         * Follows the codec wrapper's pattern; its toString label is HttpLicense.
         */
        data class LicenseErrorWithCode(private val error: Int) : LicenseError(error) {
            public fun getError(): kotlin.Int {
                return this.error
            }

            override fun toString(): kotlin.String {
                return "HttpLicense(error=${this.error})"
            }
        }

        object LicenseError40020 : LicenseError(40020)

        object LicenseError40000 : LicenseError(40000)

        object LicenseError40001 : LicenseError(40001)

        object LicenseError40002 : LicenseError(40002)

        object LicenseError40003 : LicenseError(40003)

        object LicenseError40004 : LicenseError(40004)

        object LicenseError40005 : LicenseError(40005)

        object LicenseError40006 : LicenseError(40006)

        object LicenseError40007 : LicenseError(40007)

        object LicenseError40008 : LicenseError(40008)

        object LicenseError40009 : LicenseError(40009)

        object LicenseError40010 : LicenseError(40010)

        object LicenseError40012 : LicenseError(40012)

        object LicenseError40013 : LicenseError(40013)

        object LicenseError40014 : LicenseError(40014)

        object LicenseError40015 : LicenseError(40015)

        object LicenseError40016 : LicenseError(40016)

        object LicenseError40017 : LicenseError(40017)

        object LicenseError40011 : LicenseError(40011)

        object LicenseError40018 : LicenseError(40018)

        /**
         * Shares the value 30001 with NetworkError30001, so errorCode alone cannot tell them
         * apart; the class gives the category.
         */
        object LicenseError30001 : LicenseError(30001)

        object LicenseError49999 : LicenseError(49999)
    }

    sealed class MiscError(errorCode: Int) : PlayerErrorCode(errorCode) {

        object MiscError90000 : MiscError(90000)

        object MiscError90001 : MiscError(90001)

        object MiscError90002 : MiscError(90002)
    }

    sealed class NetworkError(errorCode: Int) : PlayerErrorCode(errorCode) {

        /**
         * Wraps network codes that lack a named object; toString prints
         * NetworkResponse(error=...).
         */
        data class NetworkErrorWithCode(private val error: Int) : NetworkError(error) {
            public fun getError(): kotlin.Int {
                return this.error
            }

            override fun toString(): kotlin.String {
                return "NetworkResponse(error=${this.error})"
            }
        }
        object NetworkError30000 : NetworkError(30000)

        object NetworkError30005 : NetworkError(30005)


        object NetworkError30001 : NetworkError(30001)

        object NetworkError30002 : NetworkError(30002)

        object NetworkError30003 : NetworkError(30003)

        object NetworkError30004 : NetworkError(30004)


        object NetworkError30006 : NetworkError(30006)

        object NetworkError30007 : NetworkError(30007)

        object NetworkError39999 : NetworkError(39999)
    }

    /**
     * Like MiscError, this category has no wrapper for arbitrary codes, so only the listed values
     * exist.
     */
    sealed class MediaError(errorCode: Int) : PlayerErrorCode(errorCode) {
        object MediaError10000 : MediaError(10000)

        object MediaError10001 : MediaError(10001)

        object MediaError10002 : MediaError(10002)

        object MediaError10003 : MediaError(10003)

        object MediaError10004 : MediaError(10004)

        object MediaError11000 : MediaError(11000)
    }
}
