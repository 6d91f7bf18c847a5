package com.veltavo.luna.models

/**
 * Simple semantic version class to help comparing version. Regular numbering of versions. Does
 * not account for alphanumeric versions.
 */
class Version(val major: Int, val minor: Int, val patch: Int) {

    /**
     * Versions are the same as long as the major, minor and patch are all the same.
     */
    override fun equals(other: Any?): Boolean {
        // Only another Version can be equal; null and other types give false.
        return if (other is Version) {
            this.major == other.major && this.minor == other.minor && this.patch == other.patch
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Equal versions get equal hashes, but different ones can match, for example 1.2.0 and
        // 0.0.3 both give 3.
        return major + minor + patch
    }
}
