/*
 * Holds the state of a single sign-on entry on a screen. At construction it subscribes to the
 * partner attributes stream. Each emitted list is published as pages, and its first item sets the
 * title, subtitle, loading and visibility flags, along with the SSO url looked up in the
 * authentication config. Stream errors are reported as a no-content event and logged.
 */
package com.veltavo.tve.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.PartnerAttribute
import com.veltavo.luna.utils.LunaStringUtils
import com.veltavo.tve.data.model.AffiliateData
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.NoContentErrorEventModel
import com.veltavo.tve.extensions.getTitleOrFallback
import com.veltavo.tve.ui.components.utils.ErrorCategory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SsoViewModel(
    private val lunaSDK: LunaComponent,
    private val getConfigUseCase: GetConfigUseCase,
    private val errorEventTracker: ErrorEventListener
) {
    var subtitle: String = ""
        private set
    var title: String = ""
        private set
    private var ssoUrl: String = ""
    /**
     * Always mirrors title.
     */
    val headerTitle
        get() = title
    private val _pages = MutableLiveData<List<PartnerAttribute>>()
    val pages: LiveData<List<PartnerAttribute>>
        get() = _pages
    private val _ssoVisible = MutableLiveData<Boolean>()
    val ssoVisible: LiveData<Boolean>
        get() = _ssoVisible
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * The subscription starts as soon as the object is built.
     */
    init {
        subscribe()
    }

    /**
     * For a non-null id, ssoUrl changes only when the config lists an affiliate with that same id.
     */
    fun updateSsoUrl(content: PartnerAttribute) {
        val affiliate = content.id?.findAffiliateById()
        if (content.id == affiliate?.id) {
            ssoUrl = affiliate?.SSOUrl.toString()
        }
    }

    /**
     * With duplicate ids the first match wins; returns null when nothing matches.
     */
    fun findAffiliate(id: String, affiliates: List<AffiliateData>): AffiliateData? {
        return affiliates.firstOrNull {
            it.id == id
        }
    }

    /**
     * Returns null when the config or its affiliate list is null.
     */
    fun String.findAffiliateById(): AffiliateData? {
        return getConfigUseCase.getAuthenticationConfig()
            ?.affiliates?.let { findAffiliate(this, it) }
    }

    fun hideSso() {
        _loading.value = false
        _ssoVisible.value = false
    }

    /**
     * Loading is on only when the title is blank and the subtitle is not. For example, a blank
     * title with subtitle "Sign in" gives loading true and visible false, while a title "X" gives
     * visible true and loading false.
     */
    fun updateTitle(content: PartnerAttribute) {
        title = content.getTitleOrFallback()
        subtitle = content.description.takeIf { LunaStringUtils.isNotNullOrEmpty(it) } ?: ""
        _loading.value = title.isBlank() && !subtitle.isBlank()
        _ssoVisible.value = !title.isBlank()
    }

    fun showLoading() {
        _loading.value = true
        _ssoVisible.value = false
    }

    /**
     * Only the first item drives the state, and an empty list hides the entry.
     */
    fun handleItems(contentList: List<PartnerAttribute>) {
        if (contentList.isNotEmpty()) {
            updateSsoUrl(contentList.first())
            updateTitle(contentList.first())
        } else {
            hideSso()
        }
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread, which the direct value
     * writes in handleItems depend on.
     */
    fun subscribe() {
        lunaSDK.featureService.partnerAttributes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                _pages.postValue(it)
                handleItems(contentList = it)
            }, {
                // A throwable without a message is reported with an empty message.
                errorEventTracker.onContentNotFound(
                    NoContentErrorEventModel(
                        ErrorPayload.ActionType.INTERNAL,
                        message = it.message ?: "",
                        typePrefix = ErrorCategory.CAT
                    )
                )
                Timber.e(it)
            })
    }
}
