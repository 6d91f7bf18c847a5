package com.pelmera.psm.utility.model

class InitConfig(
    val brand: String,
    val subBrand: String,
    val productName: String,
    val environment: Environment,
    val privacyMode: PrivacyMode,
    val appId: String?,
    val brandMetadata: Map<String, String>
) {
    /**
     * The prefix goes straight before each host name. For example, QA puts "test." before the psm
     * and receive hosts but "dev." before the logs host.
     */
    val psmUrl: String = System.getProperty("psm.url") ?: "https://${environment.psmHostPrefix()}psm.service.example/v1/"
    val receiveUrl = "https://${environment.psmHostPrefix()}receive.service.example/v1/"
    val logsUrl = "https://${environment.logsHostPrefix()}logs.psm.service.example/v1/"
    val inBrainUrl = "https://${environment.inBrainHostPrefix()}inbrain.service.example/v1/"

    /**
     * The key the geo lookup is called with: the app id the SDK was started with.
     */
    fun getApiKey(): String = appId.orEmpty()
}
