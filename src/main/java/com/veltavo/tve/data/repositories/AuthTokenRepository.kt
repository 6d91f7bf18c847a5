package com.veltavo.tve.data.repositories

import com.veltavo.luna.LunaComponent

class AuthTokenRepository(
    private val lunaSDK: LunaComponent,
    private val splashScreenSharedPreferences: SplashScreenSharedPreferences
) {

    /**
     * Pairs the stored user token with the token held by the Luna feature service.
     */
    fun getTokens(): Pair<String, String> {
        // The first token is the stored one, which is empty if none was saved; the second comes
        // from the Luna feature service.
        return Pair(splashScreenSharedPreferences.userToken, lunaSDK.featureService.getToken())
    }

    /**
     * Saves the token under the same key that userToken reads.
     */
    fun saveSonicToken(sonicToken: String) {
        splashScreenSharedPreferences.setUserToken(sonicToken)
    }
}
