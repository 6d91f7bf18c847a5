package com.pelmera.psm.utility.model

/**
 * Endpoint environments
 *
 * Type: Enum
 */
enum class Environment {
    PROD,
    /**
     * QA and INTEGRATION share the "test." host prefix; only PROD has none.
     */
    INTEGRATION,
    QA,
    DEV,
    ;
}
