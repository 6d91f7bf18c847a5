/*
 * Describes a login-related event such as a login, a logout or a failed login, built by chaining
 * setters that each return this. Optional fields start as null, so an unset flag like rememberMe
 * stays distinct from false. The event type is always AUTHENTICATION.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

class AuthenticationPayload(

    action: ActionType,

) : DiscoveryPayload() {

    /**
     * Gson writes the annotated names; for example, FORCED_LOGOUT becomes forcedLogout.
     */
    enum class ActionType {
        @SerializedName("login")
        LOGIN,

        @SerializedName("logout")
        LOGOUT,

        @SerializedName("affiliateSelect")
        AFFILIATE_SELECT,

        @SerializedName("affiliateDirect")
        AFFILIATE_DIRECT,

        @SerializedName("forcedLogout")
        FORCED_LOGOUT,

        @SerializedName("loginFailure")
        LOGIN_FAILURE,

        @SerializedName("forgotPassword")
        FORGOT_PASSWORD,
    }

    var affiliateId: String? = null
    private var firstTimeSSO: Boolean? = null
    private var rememberMe: Boolean? = null
    var screenName: String? = null
    var screenURI: String? = null
    var socialSignOn: Boolean? = null
        private set
    /**
     * Unlike the action in AccountPayload and PurchasePayload, this one has a public setter, so it
     * can be assigned directly as well as through setAction.
     */
    var action: ActionType = action

    /**
     * Has no storage of its own and reads affiliateId, so setAffiliateId("x") also makes
     * loginMethod return "x".
     */
    val loginMethod: String?
        get() = affiliateId

    override val type: EventType
        get() = EventType.AUTHENTICATION

    fun setAction(type: ActionType): AuthenticationPayload {
        action = type
        return this
    }

    fun setAffiliateId(affiliateId: String): AuthenticationPayload {
        this.affiliateId = affiliateId
        return this
    }

    fun setFirstTimeSSO(firstTimeSSO: Boolean): AuthenticationPayload {
        this.firstTimeSSO = firstTimeSSO
        return this
    }

    fun setRememberMe(rememberMe: Boolean): AuthenticationPayload {
        this.rememberMe = rememberMe
        return this
    }

    fun setScreenName(screenName: String): AuthenticationPayload {
        this.screenName = screenName
        return this
    }

    fun setScreenURI(screenURI: String): AuthenticationPayload {
        this.screenURI = screenURI
        return this
    }

    fun setSocialSignOn(socialSignOn: Boolean): AuthenticationPayload {
        this.socialSignOn = socialSignOn
        return this
    }
}
