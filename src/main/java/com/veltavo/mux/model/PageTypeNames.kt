package com.veltavo.mux.model

object PageTypeNames {

    /**
     * Returns the page type name for the specified [pageTypeEnum].
     *
     * @param pageTypeEnum the page type [ConfigValueState] enum to get the name for.
     * @return the page type name for the specified [pageTypeEnum].
     */
    fun getName(pageTypeEnum: ConfigValueState): String {
        return getNameFor(pageTypeEnum)
    }

    private fun getNameFor(pageTypeEnum: ConfigValueState): String {
        // Exhaustive when: a new ConfigValueState constant will not compile until it gets a name
        // here.
        return when (pageTypeEnum) {
            // UNSET maps to "" so callers can treat it as empty and fall back.
            ConfigValueState.UNSET -> ""
            ConfigValueState.FULLSCREEN -> "fullscreen"
            ConfigValueState.EMBEDDED -> "embedded"
        }
    }
}
