package com.veltavo.luna.presentation.viewmodel.helpers

import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.domain.usecases.user.ShowVideoUseCase
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import io.reactivex.Single
import timber.log.Timber

class ShowComponentsLoader(
    private val getActiveVideoForShowUseCase: ShowVideoUseCase
) {

    /**
     * Only the first id of the request is used as the show id.
     */
    fun loadComponentsForRequest(pageLoadRequest: PageLoadRequest, components: List<LunaComponent>) =
        loadVideoComponents(pageLoadRequest.ids().firstOrNull(), components)

    /**
     * Loads the active video of the show and attaches it to the components that contain the show.
     * Without a show id, or on error, the components are returned unchanged.
     *
     * @param showId
     * @param currentComponents
     */
    private fun loadVideoComponents(showId: String?, currentComponents: List<LunaComponent>): Single<List<LunaComponent>> =
        if (!showId.isNullOrEmpty()) {
            // Errors from the use case or the mapping yield the unchanged components, so the
            // stream never fails here.
            getActiveVideoForShowUseCase.getShowVideo(showId)
                    .map { sVideo ->
                        attachVideoToComponents(showId, Video2.from(sVideo), currentComponents)
                    }
                    .onErrorReturn { currentComponents }
        } else {
            Timber.e("showId is null")
            Single.just(currentComponents)
        }

    /**
     * Mutates the shows in place and returns the same list instance it was given.
     */
    private fun attachVideoToComponents(showId: String, video: Video2, components: List<LunaComponent>): List<LunaComponent> {
        /**
         * Find the Luna components that contain a ContentItem with the same "Show Id"
         * and attach the video to the shows of all their ContentItems.
         */
        components.filter { componentItem ->
            componentItem.contentItems.any { contentItem -> contentItem.show?.id == showId }
        }.flatMap { component ->
            component.contentItems
        }.forEach { contentItem ->
            contentItem.show?.activeVideo = video
        }

        return components
    }
}
