/*
 * Supplies onboarding data: channel icons with accessibility names, and the welcome texts.
 * getNetworkChannels reads a page alias from the features config, fetches that page from the
 * content repository and turns items that have an image into URL icons. On a fetch error it
 * reports the failure and falls back to local drawable resources zipped with local accessibility
 * names, so fetch errors become a fallback list rather than an error signal. Both the alias lookup
 * and getWelcomeState read getConfigUseCase.featuresConfig, using empty strings when it or its
 * welcome page is null.
 */
package com.veltavo.tve.domain.usecases

import android.content.Context
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.domain.model.Icon2
import com.veltavo.tve.domain.model.OnBoardingItem
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.NoContentErrorEventModel
import io.reactivex.Single
import timber.log.Timber

class OnboardingUseCase(
        private val context: Context,
        private val contentRepository: LunaContentRepository,
        private val getConfigUseCase: GetConfigUseCase,
        private val errorEventTracker: ErrorEventListener
) {
    fun getChannelIcons(): List<Int> {
        val iconsTypedArray =
                context.resources.obtainTypedArray(R.array.onboarding_channel_icons)
        val iconsResourceList: MutableList<Int> = mutableListOf()
        // Any entry without a resource id falls back to R.drawable.tlc_onboarding_channel_icon
        // through getResourceId's default argument.
        for (i in 0 until iconsTypedArray.length()) {
            iconsResourceList.add(
                    iconsTypedArray.getResourceId(
                            i,
                            R.drawable.tlc_onboarding_channel_icon
                    )
            )
        }
        // Recycling hands the TypedArray back to the system, so it must come after the loop and
        // the array must not be read afterwards.
        iconsTypedArray.recycle()
        return iconsResourceList
    }

    fun getNetworkChannels(): Single<List<OnBoardingItem>> {
        // A missing config gives an empty alias, which is still passed to the repository.
        val networkChannelsPageAlias = getConfigUseCase.featuresConfig?.welcomePage?.networkIcons ?: ""
        // Single.fromPublisher expects exactly one page; an empty stream or a second page signals
        // an error, which onErrorReturn then turns into the local fallback list.
        return Single.fromPublisher(
                contentRepository.observePageByAlias(networkChannelsPageAlias)
        ).map { page -> page.toOnboardingItems() }
         .onErrorReturn {error ->
             reportError(error)
             val resources = context.resources
            // zip pairs icons with names by index and stops at the shorter list, so 5 icons and 4
            // names yield 4 items.
            getChannelIcons().zip(
                    resources.getStringArray(
                            R.array.onboarding_channel_icons_accessibility_names
                    ).toList()
            ).map { (icon, name) ->
                OnBoardingItem(
                        accessibilityName = name,
                        icon = Icon2.ResourceIcon(icon)
                )
            }
        }
    }

    /**
     * The texts are read once, when this method is called, so later config changes do not reach
     * the returned Single.
     */
    fun getWelcomeState() = Single.just(
            OnboardingState(
                    welcomeHeaderTitle = getConfigUseCase.featuresConfig?.welcomePage?.welcomeHeaderTitle ?: "",
                    welcomeBodyMessage = getConfigUseCase.featuresConfig?.welcomePage?.welcomeBodyMessage ?: ""
            )
    )


    /**
     * Items without an image are dropped; a missing image title or url becomes an empty string.
     */
    private fun CardCollection.toOnboardingItems(): List<OnBoardingItem> =
            items.filter { it.image != null }.map {item ->
                OnBoardingItem(
                        accessibilityName = item.image?.title ?: "",
                        icon = Icon2.UrlIcon(item.image?.url ?: "")
                )
            }

    /**
     * Logs the error and reports it as a no-content event, using an empty message when the
     * throwable has none.
     */
    private fun reportError(e: Throwable) {
        Timber.e(e)
        errorEventTracker.onContentNotFound(
                NoContentErrorEventModel(
                        actionType = ErrorPayload.ActionType.INTERNAL,
                        message = e.message.orEmpty()
                )
        )
    }
}
