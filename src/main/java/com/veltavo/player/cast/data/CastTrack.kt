/*
 * CastTrack describes one track of the content being cast, with value equality written by hand
 * over all five constructor properties instead of a data class. Role gives each track role a
 * string value, and the companion's NONE is a shared track with empty fields.
 */
package com.veltavo.player.cast.data

/**
 * Class to describe current cast content track.
 *
 * @param languageCode track language code.
 * @param languageName human-readable track language name.
 * @param role track role.
 * @param additionalProperties additional track properties.
 * @param format track format.
 */
class CastTrack(
    val languageCode: String,
    val languageName: String,
    val role: Role,
    val additionalProperties: Map<String, String>,
    val format: String
) {

    /**
     * Two tracks are equal only when every property matches, and additionalProperties is compared
     * by map contents, not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CastTrack) return false

        if (languageCode != other.languageCode) return false
        if (languageName != other.languageName) return false
        if (role != other.role) return false
        if (additionalProperties != other.additionalProperties) return false
        if (format != other.format) return false

        return true
    }

    /**
     * Hashes the same five properties that equals compares, folding each in with multiplier 31, so
     * equal tracks hash alike.
     */
    override fun hashCode(): Int {
        var result = languageCode.hashCode()
        result = 31 * result + languageName.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + additionalProperties.hashCode()
        result = 31 * result + format.hashCode()
        return result
    }

    override fun toString(): String {
        return "CastTrack(languageCode=$languageCode, languageName=$languageName, " +
            "role=$role, additionalProperties=$additionalProperties, format=$format)"
    }

    /**
     * Enum class to describe cast content track role.
     */
    enum class Role(val value: String) {
        /**
         * Each role holds a lowercase value; AMBIENT_SOUND's contains a space, while
         * SUBTITLE_BURNED's uses a hyphen.
         */
        NONE("none"),
        CLOSED_CAPTION("closedcaptions"),
        SUBTITLE("subtitles"),
        FORCED("forced"),
        SUBTITLE_BURNED("subtitles-burned"),
        SDH("sdh"),
        DESCRIPTIVE_AUDIO("descriptive"),
        PROGRAM("program"),
        ORIGINAL("original"),
        AMBIENT_SOUND("ambient sound");
    }

    companion object {
        /**
         * Any track built with empty strings, Role.NONE and an empty map equals NONE.
         */
        val NONE = CastTrack(
            languageCode = "",
            languageName = "",
            role = Role.NONE,
            additionalProperties = emptyMap(),
            format = ""
        )
    }
}
