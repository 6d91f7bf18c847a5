/*
 * Backs a page's item-info dialog. It gates playback behind an entitlement check and posts page
 * URLs through the content repository, reporting each outcome as an AuthResult in pageStateLive.
 * It also requests removal of items from continue watching and sends click and user-profile
 * analytics through EventTracker. disposables collects the page-fetch subscriptions.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.domain.usecases.ItemUpdateModel
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.domain.usecases.TemplateDialogUseCase
import com.veltavo.tve.domain.usecases.UpdateItemsUseCase
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileContinueWatchingEventPayload
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel
import com.veltavo.tve.presentation.viewmodel.model.AuthResult
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.utils.EntitlementGate
import com.veltavo.utils.addToComposite
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PageViewModel(
    private val loadPageUseCase: TemplateDialogUseCase,
    private val updatePageItemsUseCase: UpdateItemsUseCase,
    private val contentRepository: LunaContentRepository,
    private val callbackHandler: LoginFeature.AuthModeLauncher,
    val eventManager: EventTracker,
    private val getConfigUseCase: GetConfigUseCase
) : ViewModel() {
    private val pageState = MutableLiveData<AuthResult>()
    val pageStateLive = pageState as LiveData<AuthResult>
    private val disposables = CompositeDisposable()

    /**
     * Read through getConfigUseCase on every access rather than cached, so it follows the current
     * features config and is null whenever featuresConfig is null.
     */
    val continueWatchingRemoval get() = getConfigUseCase.featuresConfig?.continueWatchingRemoval

    fun playVideo(
        targetPage: String,
        screenType: String?,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        model: ItemInfoDialogModel
    ) {
        // Shows open as SHOW links and every other favorite type as URL links. The template load
        // is handed to EntitlementGate as a callback, so whether and when it runs is decided
        // there.
        val linkType =
            if (model.favoriteType == ContentType2.ShowsType) ContentLinkType.SHOW else ContentLinkType.URL
        EntitlementGate.checkEntitlement(context, model, lifecycleOwner, callbackHandler)
        {
            loadPageUseCase.showTemplate(targetPage, linkType, screenType)
        }

    }

    /**
     * Both outcomes use postValue; on failure, a throwable without a message yields a Failure
     * holding an empty string.
     */
    fun fetchPage(url: String){
        contentRepository.postUrl(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                pageState.postValue(AuthResult.IdleResult)
            }, { e ->
                pageState.postValue(AuthResult.Failure(e.message ?: ""))
            }).addToComposite(disposables)
    }

    fun updateItemStatus(
        itemId: String,
        componentId: String) {
        // Sends a removal request for the item within the given component; isToRemove is always
        // true here.
        updatePageItemsUseCase.updateItems(
            ItemUpdateModel(
                itemId = itemId,
                isToRemove = true,
                componentId = componentId
            )
        )
    }

    /**
     * All three conditions must hold: removal is enabled in config, the video's alias equals the
     * configured link alias, and the removal URL is non-empty. A null config or a null URL gives
     * false.
     */
    fun canRemoveFromContinueWatching(video: ItemInfoDialogModel): Boolean {
        return continueWatchingRemoval?.enabled == true &&
                video.alias == continueWatchingRemoval?.linkAlias &&
                video.removeFromContinueWatchingUrl?.isNotEmpty() == true
    }

    /**
     * Access is LOCKED whenever isAccessible returns false. A missing internal name is sent as an
     * empty string, and contentId carries the parent collection id rather than the item's own id.
     */
    fun trackVideoClick(model: ItemInfoDialogModel, targetText: String, elementType: ElementType = ElementType.WATCHBUTTON) {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = elementType.value,
                contentId = model.parentCollectionId,
                collectionId = model.collectionId,
                locationContainer = "video",
                access = if (model.isAccessible()) AccessType.ACCESSIBLE else AccessType.LOCKED,
                targetScreen = model.routeUrl,
                personalized = model.isPersonalized,
                targetText = targetText,
                internalName = model.internalName ?: ""
            )
        )
    }

    /**
     * Records the continue-watching entry being switched off for the given content at video level.
     */
    fun trackContinueWatchingRemoval(contentId: String) {
        eventManager.trackUserProfileEvent(
            UserProfileContinueWatchingEventPayload(
                UserProfilePayloadBase.ActionType.OFF,
                contentId,
                "video",
                UserProfilePayload.ContinueWatching.AssetLevel.VIDEO
            )
        )
    }
}
