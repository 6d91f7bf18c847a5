package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.ui.components.models.VideoPlayerMetadataModel

/**
 * What is playing now, shared by the player and the lists beside it: the item (lists mark it as
 * playing), the show and episode titles the metadata overlay shows, and the items that follow it.
 */
class NextUpPresenter {
    private val item = MutableLiveData<ContentItem>()
    private val title = MutableLiveData<String>()
    private val subtitle = MutableLiveData<String>()
    private var items: List<ContentItem> = emptyList()

    fun getItemLiveData(): LiveData<ContentItem> = item

    fun getTitleLiveData(): LiveData<String> = title

    fun getSubtitleLiveData(): LiveData<String> = subtitle

    fun setCollectionItem(model: ContentItem) = item.postValue(model)

    /** The show name is the title, the episode name the subtitle. */
    fun setContent(model: VideoPlayerMetadataModel) {
        title.postValue(model.showName.orEmpty())
        subtitle.postValue(model.videoName.orEmpty())
    }

    fun updateItems(collection: List<ContentItem>) {
        items = collection
    }

    /** The player is gone: nothing plays now, so a page opened after it binds none of its item. */
    fun release() {
        items = emptyList()
        item.postValue(ContentItem(id = "", contentType = ContentType.DefaultKind))
        title.postValue("")
        subtitle.postValue("")
    }
}
