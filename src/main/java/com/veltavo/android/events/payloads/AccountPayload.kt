/*
 * Builds an account-related analytics event. The constructor fixes the action, category, sonic id
 * and screen, and chained setters fill in or replace the rest, each returning the same instance so
 * calls can be strung together. Category and action are Gson-annotated enums, so they serialize as
 * their lowercase or camel-case names; for example, PHONE_NUMBER becomes phoneNumber. The event
 * type is always ACCOUNT, whatever the action or category.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

class AccountPayload(
    action: ActionType,
    private var category: CategoryType,
    private var sonicId: String,
    private var screenName: String,
    private var screenURI: String
) : DiscoveryPayload() {
    /**
     * Seeded from the constructor argument. The private setter means outside code can change it
     * only through setAction.
     */
    var action: ActionType = action
        private set
    var affiliateId: String? = null
        private set
    private var profileId: String? = null
    var profileName: String? = null
        private set
    private var socialLink: String? = null
    /**
     * Append-only list filled by addAccountSettings. The order of addition is kept, and entries
     * with the same key are not merged, so adding ("theme", "dark") twice leaves two entries.
     */
    private val accountSettings = ArrayList<AccountSettings>()

    fun addAccountSettings(accountSettings: AccountSettings): AccountPayload {
        this.accountSettings.add(accountSettings)
        return this
    }

    override val type: EventType
        get() = EventType.ACCOUNT

    enum class ActionType {
        @SerializedName("update") UPDATE,
        @SerializedName("register") REGISTER,
        @SerializedName("delete") DELETE,
        @SerializedName("set") SET,
        @SerializedName("create") CREATE
    }

    fun setAction(type: ActionType): AccountPayload {
        action = type
        return this
    }

    fun setAffiliateId(affiliateId: String): AccountPayload {
        this.affiliateId = affiliateId
        return this
    }

    @Deprecated("")
    fun setCategory(category: CategoryType) {
        this.category = category
    }

    fun setCategoryType(categoryType: CategoryType): AccountPayload {
        this.category = categoryType
        return this
    }

    fun setProfileId(profileId: String): AccountPayload {
        this.profileId = profileId
        return this
    }

    fun setProfileName(profileName: String): AccountPayload {
        this.profileName = profileName
        return this
    }

    fun setScreenName(screenName: String): AccountPayload {
        this.screenName = screenName
        return this
    }

    fun setScreenURI(screenURI: String): AccountPayload {
        this.screenURI = screenURI
        return this
    }

    fun setSocialLink(socialLink: String?): AccountPayload {
        this.socialLink = socialLink
        return this
    }

    fun setSonicId(sonicId: String): AccountPayload {
        this.sonicId = sonicId
        return this
    }

    enum class CategoryType {
        @SerializedName("account") ACCOUNT,
        @SerializedName("profile") PROFILE,
        @SerializedName("email") EMAIL,
        @SerializedName("password") PASSWORD,
        @SerializedName("phoneNumber") PHONE_NUMBER
    }

    /**
     * A plain key-value pair whose fields stay mutable after it has been added to the list.
     */
    class AccountSettings(var key: String, var value: String) {
    }
}
