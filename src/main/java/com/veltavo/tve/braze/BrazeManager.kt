package com.veltavo.tve.braze

import android.content.Context
import android.util.Log
import com.braze.Braze
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageManagerListener
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.tve.config.AppConfig
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.domain.usecases.UserTokenUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class BrazeManager(
    private var brazeSdk: Braze,
    private val context: Context,
    private val getConfigUseCase: GetConfigUseCase,
    private val getSonicIdUseCase: UserTokenUseCase,
    private val getUserLoginStateUseCase: UserProfileUseCase,
) {
    private val disposables = CompositeDisposable()
    /**
     * Defaults to true. The flag is only consulted by the TV listener, so on other platforms it
     * has no effect.
     */
    private var inAppMessagesEnabled = true

    fun configureLogging() {
        if (!AppConfig.isTestBuild()) return
        BrazeLogger.logLevel = Log.VERBOSE
    }

    fun setInAppMessagesEnabled(enabled: Boolean) {
        inAppMessagesEnabled = enabled
        // Disabling only defers messages. Re-enabling asks the manager to show anything that was
        // held back.
        if (enabled) {
            // checks for any pending in-app messages to display
            BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage()
        }
    }

    /**
     * If there is no current user id, the instance is re-fetched from the context. Otherwise the
     * held instance is reused.
     */
    fun getBraze(): Braze {
        // get user from Braze
        val currentUser = brazeSdk.currentUser?.userId
        // check if it is null or empty
        if (currentUser.isNullOrEmpty()) {
            brazeSdk = Braze.getInstance(context)
        }
        return brazeSdk
    }

    fun setupInAppMessages() {
        // Only for TV platforms
        if (isTvPlatform()) {
            setInAppMessageListener()
        }
    }

    /**
     * sets the in-app message listener, which controls what happens before an in-app message is displayed
     */
    fun setInAppMessageListener() {

        BrazeInAppMessageManager.getInstance()
            .setCustomInAppMessageManagerListener(object : DefaultInAppMessageManagerListener() {
                // DISPLAY_LATER keeps the message queued rather than dropping it, so it can show
                // once re-enabled.
                override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
                    return if (inAppMessagesEnabled) {
                        InAppMessageOperation.DISPLAY_NOW
                    } else InAppMessageOperation.DISPLAY_LATER
                }
            })
    }

    /***
     * switches current user from braze.
     *
     * sonic id: for users having flag change as true, sonic id
     * Device id: for users having flag change as false
     */
    fun switchUser(userId: String?) {
        // changeUser is only called when the id actually differs. Attributes are still re-synced
        // afterwards either way.
        if (userId != getBraze().currentUser?.userId) {
            getBraze().changeUser(userId)
        }
        Timber.d("braze_log : ${getBraze().currentUser?.userId}")
        syncUserAttributes()
    }

    fun syncUserAttributes() {
        // Set user attributes
        if (getUserLoginStateUseCase.profile.isAvailable()) {
            // An anonymous user has no provider, so the name is set to the not-applicable
            // fallback. Logged-in users keep whatever value was set elsewhere.
            setAttribute(
                AttributeId.TV_PROVIDER_NAME.value,
                ProviderNameFallback.NOT_APPLICABLE.value
            )
        }
        setAttribute(AttributeId.AUTHENTICATED.value, getUserLoginStateUseCase.profile.isUnavailable())
    }

    fun subscribeToSonicIdChanges() {
        // Re-applies the user id every time the config reports loaded. The subscription is held in
        // disposables and never cleared here.
        val disposableSonicId =
            getConfigUseCase.observeConfigLoaded()
                .subscribe { applySonicId(getSonicIdUseCase.userId) }
        disposableSonicId.addTo(disposables)
    }

    fun applySonicId(userId: String) {

        // the config needs to be loaded before the braze sonic config is read
        if (getConfigUseCase.isConfigLoaded()) {

            val featuresConfig = getConfigUseCase.featuresConfig
            val brazeSonicConfig = featuresConfig?.brazeSonicConfig
            // The sonic id is used only when the feature flag is explicitly true. A missing config
            // or flag falls back to the device id.
            val brazeId =
                if (featuresConfig != null && brazeSonicConfig?.sendSonicIdToBraze == true) userId else null
            // switch braze user, preferring brazeId, otherwise device generated id
            switchUser(brazeId ?: getBraze().deviceId)
        }
    }

    fun addToAttributeArray(attributeName: String, value: String) {
        getBraze().currentUser?.addToCustomAttributeArray(attributeName, value)
    }

    fun removeFromAttributeArray(attributeName: String, value: String) {
        getBraze().currentUser?.removeFromCustomAttributeArray(attributeName, value)
    }

    /**
     * All of these attribute calls silently do nothing when Braze has no current user.
     */
    fun setAttribute(attributeName: String, value: Any) {
        getBraze().currentUser?.setCustomAttribute(attributeName, value)
    }

    /**
     * Increments attribute. Value must be a positive or negative integer.
     *
     */
    fun incrementAttribute(attributeName: String, amount: Int) {
        getBraze().currentUser?.incrementCustomUserAttribute(attributeName, amount)
    }

    /**
     * Only fireTV and androidTV count as TV; kindle does not, even though it also uses ADM.
     */
    fun isTvPlatform() =
        AppConfig.getDistributionChannel() in listOf(
            "fireTV",
            "androidTV"
        )

    fun logEvent(eventName: String?, brazeProperties: BrazeProperties) {
        // A null or empty name is dropped without logging anything.
        if (eventName.isNotNullOrEmpty()) {
            getBraze().logCustomEvent(eventName, brazeProperties)
        }
    }

}
