package com.veltavo.adtech.comscore

/**
 * The Comscore market a measurement reports to: Sweden (MMS) or Italy (Auditel). It picks the
 * content metadata mapping in ComscoreServicesFactory.
 */
enum class Country {
    SWEDEN,
    ITALY,
}
