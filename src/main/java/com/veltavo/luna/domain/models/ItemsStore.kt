/*
 * Holds navigation bar items and a few display labels for shared use across callers. Remote and
 * local item lists are each replaced wholesale under the store's lock, and every replacement
 * republishes the combined list through a state flow on the main dispatcher. The label and
 * selection setters only overwrite fields and publish nothing, so collectors learn only of item
 * changes.
 */
package com.veltavo.luna.domain.models

import com.veltavo.common.coroutines.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Object to hold the set of items in the store
 */
class ItemsStore(
    private val coroutineContextProvider: CoroutineContextProvider,
    private val mainScope: CoroutineScope
) {
    private var selectedTitle: String = ""
    private var selectedSubtitle: String = ""

    private var primaryLabel: String = ""
    private var secondaryLabel: String = ""
    private var tertiaryLabel: String = ""
    private var headerLabel: String = ""

    private val labels = mutableMapOf<String, String>()

    private val remoteItems: MutableList<RemoteNavBarItem> = mutableListOf()
    private val localItems: MutableList<LocalNavBarItem> = mutableListOf()
    /**
     * Starts as an empty list; a state flow keeps only its latest value, so a new collector sees
     * the current combination immediately.
     */
    private val itemsState = MutableStateFlow<List<NavBarItem>>(listOf())

    fun getSelectedTitle(): String = selectedTitle

    /**
     * Remote items always come first; two remote items and one local item give a list of three
     * with the local item last.
     */
    fun getAllItems(): List<NavBarItem> = remoteItems + localItems

    fun getItemsFlow(): Flow<List<NavBarItem>> = itemsState

    fun getLabels(): Map<String, String> = labels

    fun getTertiaryLabel(): String = tertiaryLabel

    fun getSelectedSubtitle(): String = selectedSubtitle

    fun getPrimaryLabel(): String = primaryLabel

    fun getHeaderLabel(): String = headerLabel

    @Synchronized
    fun setLocalItems(items: List<LocalNavBarItem>){
        // Clearing before adding replaces the list instead of merging, so items from an earlier
        // call never linger.
        localItems.clear()
        localItems.addAll(items)
        publishItems()
    }

    fun setSelectedTitle(title: String){
        selectedTitle = title
    }

    @Synchronized
    fun setRemoteItems(items: List<RemoteNavBarItem>){
        remoteItems.clear()
        remoteItems.addAll(items)
        publishItems()
    }

    fun setPrimaryLabel(label: String) {
        primaryLabel = label
    }

    fun setSelectedSubtitle(subtitle: String){
        selectedSubtitle = subtitle
    }

    fun setHeaderLabel(header: String){
        headerLabel = header
    }

    /**
     * The emission is launched in mainScope, so nothing is published if that scope has been
     * cancelled.
     */
    fun publishItems(){
        mainScope.launch(coroutineContextProvider.main){
            // The snapshot is taken under the same monitor the item setters hold, so it never sees
            // a list mid-replacement; it is read when the coroutine runs, so quick successive
            // updates may reach collectors only as their final combination, since equal values are
            // not re-emitted.
            itemsState.emit(synchronized(this@ItemsStore) { getAllItems() })
        }
    }
}
