package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SFilters
import java.io.Serializable

/**
 * Filter model object used to represent a collection of FilterOptions along with some meta-data regarding
 * its id, if multiple can be selected at once, and which are the initially selected options.
 *
 */
data class Filter(
    val id: String?,
    val options: List<FilterOption>,
    val multiSelect: Boolean?,
    val initialSelectedId: List<String>,
) : Serializable {
    val initialSelectedIds: List<String>
        get() = initialSelectedId

    companion object {
        // Supported content types that can be displayed as filters
        val supportedTypes = listOf(ContentType.ChannelKind)

        /**
         * Function to check if a CardCollection is supported for filtering.
         * \param collection The CardCollection to check for processing criteria.
         * \return True if the CardCollection type matches supported types; false otherwise.
         */
        fun isSupportedCollection(collection: CardCollection): Boolean {
            // Only the first item decides support; an empty collection yields null, which is not
            // in supportedTypes, so it is unsupported.
            val collectionType = collection.items.firstOrNull()?.contentType
            return supportedTypes.contains(collectionType)
        }

        /**
         * Function to convert a CardCollection into a Filter object.
         * \param collection The CardCollection from which to create the Filter.
         * \return Filter object if the collection is supported; null otherwise.
         */
        fun fromCollection(collection: CardCollection): Filter? {
            if (!isSupportedCollection(collection)) return null // Early exit if not supported

            // first() is safe here because an empty collection already returned null above.
            val collectionType = collection.items.first().contentType.toFilterParameter()
            val options = collection.items.map { FilterOption.fromCollectionItem(it) }
            // The first item is preselected; with no contentId the list is empty.
            val initialSelectedId = collection.items.firstOrNull()?.contentId?.let { listOf(it) } ?: emptyList()

            return Filter(
                id = collectionType,
                options = options,
                multiSelect = false,
                initialSelectedId = initialSelectedId
            )
        }

        /**
         * Converts an SFilters object into a Filter object.
         * \param sFilter The SFilters object to convert.
         * \return A Filter object representing the same data as sFilter.
         */
        fun fromSFilters(sFilter: SFilters): Filter {
            // Missing options become an empty list rather than null.
            val options = sFilter.options?.map { FilterOption.fromSFilterOptions(it) }.orEmpty()
            val initialSelectedIds = sFilter.initiallySelectedOptionIds ?: emptyList()
            return Filter(
                id = sFilter.id,
                options = options,
                multiSelect = sFilter.multiSelect,
                initialSelectedId = initialSelectedIds
            )
        }

        /**
         * Converts a list of SFilters objects into a list of Filter objects.
         * \param sFilters The list of SFilters objects to convert.
         * \return A list of Filter objects or null if the input list is null.
         */
        fun fromSFiltersList(sFilters: List<SFilters>?): List<Filter>? {
            // Null input stays null, unlike asTaxonomies, which returns an empty list.
            return sFilters?.map { fromSFilters(it) }
        }
    }
}
