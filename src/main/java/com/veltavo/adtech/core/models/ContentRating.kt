/*
 * Closed set of content ratings, each a singleton object carrying its rating code string in
 * rating.
 */
package com.veltavo.adtech.core.models

sealed class ContentRating(val rating: String) {
    object General : ContentRating("G")
    object Unrated : ContentRating("")
    object ParentalGuidance : ContentRating("PG")
    object TvY : ContentRating("TV-Y")
    object TvY7 : ContentRating("TV-Y7")
    object TvY7FV : ContentRating("TV-Y7-FV")
}
