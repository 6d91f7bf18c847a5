/*
 * Backs the debug screen: its LiveData fields start from the stored Luna config and carry
 * validation errors, progress and button state to the view. The view hands in the realm, name and
 * site arrays before selectRealm is used, since selectRealm looks up its values by index in them.
 * connect validates the required fields and builds a Realm brand config from the edited values
 * plus the stored client id and version name. It loads that config on a fresh LunaComponent and
 * launches the app on success; a pending load is disposed when the view model is cleared.
 */
package com.veltavo.luna.presentation.debug

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.R
import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.luna.data.pictureinpicture.PipPreferences
import com.veltavo.luna.data.state.UnitSignal
import com.veltavo.luna.debugEnabled
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * The debug screen: shows the Luna config in use, connects to another realm with an edited one,
 * opens pages and switches logging and picture-in-picture.
 */
class DebugViewModel(
    private val dataStore: LunaConfigurationDataStore,
    private val navigationFeature: NavigationFeature,
    private val itemsStore: ItemsStore,
    private val stateStore: UnitSignal,
    private val pipPreferences: PipPreferences
) : ViewModel() {

    /**
     * The values come from the stored config in this order: config name, realm, site, server URL,
     * brand id, app name, home territory hint.
     */
    val appConfigRealm = MutableLiveData(dataStore.getLunaConfigName())
    val configRealm = MutableLiveData(dataStore.getLunaConfigRealm())
    val realmSiteLiveData = MutableLiveData(dataStore.getLunaConfigSite())
    val realmNameLiveData = MutableLiveData(dataStore.getLunaConfigUrl())
    val appConfigUrl = MutableLiveData(dataStore.getLunaConfigBrandId())
    val appConfigSite = MutableLiveData(dataStore.getLunaConfigAppName())
    val appConfigAppName = MutableLiveData(dataStore.getHomeTerritoryHint())

    /**
     * Each holds a string resource id, set to luna_debug_required when connect finds the matching
     * field blank.
     */
    val configErrorLiveData = MutableLiveData<Int>()
    val realmErrorLiveData = MutableLiveData<Int>()
    val urlErrorLiveData = MutableLiveData<Int>()
    val brandIdErrorLiveData = MutableLiveData<Int>()
    val appNameErrorLiveData = MutableLiveData<Int>()

    /**
     * Holds a View visibility constant that the view applies to its progress indicator; it starts
     * hidden.
     */
    val progressVisibility = MutableLiveData(View.GONE)
    /** False while connecting, which hides the keyboard. */
    val pictureInPictureEnabledLiveData = MutableLiveData<Boolean>()
    /** Whether the connect and open buttons can be used. */
    val pictureInPictureLiveData = MutableLiveData(true)
    /**
     * The message of a failed config load, or empty when the failure has none.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * True once setRealms has received at least one realm.
     */
    val hasRealmsLiveData = MutableLiveData<Boolean>()

    /**
     * These are parallel lists: one index across realms, realmNames and realmSites describes a
     * single realm.
     */
    private var realms: List<String> = emptyList()
    private var realmNames: List<String> = emptyList()
    private var realmSites: List<String> = emptyList()
    private val disposables = CompositeDisposable()

    fun setRealms(realms: Array<String>) {
        this.realms = realms.toList()
        hasRealmsLiveData.value = this.realms.isNotEmpty()
    }

    fun setRealmNames(names: Array<String>) {
        realmNames = names.toList()
    }

    fun setRealmSites(sites: Array<String>) {
        realmSites = sites.toList()
    }

    /**
     * With realms [a, b] and names [n1], selecting b gives index 1 and getOrNull gives null, so
     * the realm field keeps its value. An unknown realm gives index -1, which changes nothing.
     */
    fun selectRealm(realm: String) {
        val index = realms.indexOf(realm)
        realmNames.getOrNull(index)?.let { configRealm.value = it }
        realmSites.getOrNull(index)?.let { realmSiteLiveData.value = it }
    }

    /** The pages the nav bar opens, for the list of pages to jump to. */
    fun loadRealmNames(context: Context?): List<String> =
        itemsStore.getAllItems().filterIsInstance<RemoteNavBarItem>().map { it.destinationPageUrl }

    /**
     * True once the state signal holds a value.
     */
    fun isSdkReady(): Boolean = stateStore.hasValue()

    fun setLoggingEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    /**
     * Reports the stored picture-in-picture choice, not what the device supports.
     */
    fun isPictureInPictureSupported(): Boolean = pipPreferences.isPipEnabled()

    fun togglePictureInPicture(enabled: Boolean) {
        pipPreferences.setPipEnabled(enabled)
    }

    /**
     * A blank path is ignored; otherwise NavigationFeature switches to a matching tab or opens the
     * page in a modal screen.
     */
    fun navigateToPage(path: String) {
        if (path.isNotBlank()) navigationFeature.navigate(PageLoadRequest(url = path))
    }

    /** Loads the edited config; a blank required field is marked instead. */
    fun connect(
        context: Context?,
        config: String,
        realm: String,
        site: String,
        serverUrl: String,
        brandId: String,
        appName: String,
        homeTerritoryHint: String
    ) {
        // The filter visits every pair, so each blank field gets its error, not only the first
        // one. For example, a blank config and a blank app name give two errors and a list of size
        // 2, and connect stops.
        val missing = listOf(
            config to configErrorLiveData,
            realm to realmErrorLiveData,
            serverUrl to urlErrorLiveData,
            brandId to brandIdErrorLiveData,
            appName to appNameErrorLiveData
        ).filter { (value, error) -> value.isBlank().also { blank -> if (blank) error.value = R.string.luna_debug_required } }
        // A null context also stops here, after the blank fields have been marked.
        if (missing.isNotEmpty() || context == null) return

        // The progress indicator is shown and the buttons are locked before the load starts.
        progressVisibility.value = View.VISIBLE
        pictureInPictureEnabledLiveData.value = false
        pictureInPictureLiveData.value = false
        // A separate LunaComponent loads the edited config; launchApp runs on the main thread only
        // if the load succeeds.
        val luna = LunaComponent()
        luna.loadConfig(
            LunaComponent.BrandConfig.Realm(
                url = serverUrl,
                realm = realm,
                configName = config,
                clientId = dataStore.getLunaConfigClientId(),
                appName = appName,
                appVersionName = dataStore.getLunaConfigVersionName(),
                product = site,
                brandId = brandId,
                homeTerritoryHint = homeTerritoryHint
            )
        ).observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs on success, on error and on disposal, so the progress indicator
                // and buttons are always restored.
                progressVisibility.value = View.GONE
                pictureInPictureLiveData.value = true
            }
            .subscribe({ luna.launchApp(context) }, { errorMessage.value = it.message.orEmpty() })
            .addTo(disposables)
    }

    /**
     * Clearing disposes a load still running, so its callbacks no longer touch this view model.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
