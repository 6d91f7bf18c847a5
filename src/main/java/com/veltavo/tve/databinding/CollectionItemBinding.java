/*
 * Binds the collection item layout: a LinearLayout row with an expandable description, a My List
 * button and six text views for title, subtitle, overline, air date, season/episode and parental
 * rating. inflate builds the tree from R.layout.collection_item and passes it to bind. bind finds
 * the eight views in a fixed order, and the first one missing ends the search with a
 * NullPointerException naming its id. A returned binding therefore has every field non-null.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the collection_item layout, as the view binding generator writes it.
 */
public final class CollectionItemBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final com.veltavo.tve.ui.ExpandableTextView expandableTextView;

    @NonNull
    public final com.veltavo.tve.ui.components.views.MyListButton myListButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView videoAirDate;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView videoOverline;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView videoParentalRating;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView videoSeasonEpisode;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView videoSubtitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView videoTitle;


    /**
     * Private; only bind calls it, after every view has been found.
     */
    private CollectionItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.veltavo.tve.ui.ExpandableTextView expandableTextView, @NonNull com.veltavo.tve.ui.components.views.MyListButton myListButton, @NonNull androidx.appcompat.widget.AppCompatTextView videoAirDate, @NonNull androidx.appcompat.widget.AppCompatTextView videoOverline, @NonNull androidx.appcompat.widget.AppCompatTextView videoParentalRating, @NonNull androidx.appcompat.widget.AppCompatTextView videoSeasonEpisode, @NonNull androidx.appcompat.widget.AppCompatTextView videoSubtitle, @NonNull androidx.appcompat.widget.AppCompatTextView videoTitle) {
        this.rootView = rootView;
        this.expandableTextView = expandableTextView;
        this.myListButton = myListButton;
        this.videoAirDate = videoAirDate;
        this.videoOverline = videoOverline;
        this.videoParentalRating = videoParentalRating;
        this.videoSeasonEpisode = videoSeasonEpisode;
        this.videoSubtitle = videoSubtitle;
        this.videoTitle = videoTitle;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params. A null parent combined
        // with attachToParent true would fail at addView.
        View root = inflater.inflate(R.layout.collection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs the eight lookups in order: expandableTextView, myListButton, videoAirDate,
     * videoOverline, videoParentalRating, videoSeasonEpisode, videoSubtitle, videoTitle.
     */
    @NonNull
    public static CollectionItemBinding bind(@NonNull View rootView) {
        // Holds the id currently being searched, so the exception after the block reports the
        // first missing view, not the last one tried.
        int id;
        missingId:
        {
            id = R.id.expandableTextView;
            com.veltavo.tve.ui.ExpandableTextView expandableTextView = ViewBindings.findChildViewById(rootView, id);
            if (expandableTextView == null) {
                break missingId;
            }

            // Searched only after expandableTextView was found; if myListButton is absent, the
            // remaining six text views are never looked up.
            id = R.id.myListButton;
            com.veltavo.tve.ui.components.views.MyListButton myListButton = ViewBindings.findChildViewById(rootView, id);
            if (myListButton == null) {
                break missingId;
            }

            id = R.id.videoAirDate;
            androidx.appcompat.widget.AppCompatTextView videoAirDate = ViewBindings.findChildViewById(rootView, id);
            if (videoAirDate == null) {
                break missingId;
            }

            id = R.id.videoOverline;
            androidx.appcompat.widget.AppCompatTextView videoOverline = ViewBindings.findChildViewById(rootView, id);
            if (videoOverline == null) {
                break missingId;
            }

            // Each text view must exist even if the screen leaves it empty; a layout that drops
            // one, such as videoParentalRating, fails bind instead of giving a partial binding.
            id = R.id.videoParentalRating;
            androidx.appcompat.widget.AppCompatTextView videoParentalRating = ViewBindings.findChildViewById(rootView, id);
            if (videoParentalRating == null) {
                break missingId;
            }

            id = R.id.videoSeasonEpisode;
            androidx.appcompat.widget.AppCompatTextView videoSeasonEpisode = ViewBindings.findChildViewById(rootView, id);
            if (videoSeasonEpisode == null) {
                break missingId;
            }

            id = R.id.videoSubtitle;
            androidx.appcompat.widget.AppCompatTextView videoSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (videoSubtitle == null) {
                break missingId;
            }

            // The last lookup; reaching the return means all eight ids resolved below the root.
            id = R.id.videoTitle;
            androidx.appcompat.widget.AppCompatTextView videoTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoTitle == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new CollectionItemBinding((android.widget.LinearLayout) rootView, expandableTextView, myListButton, videoAirDate, videoOverline, videoParentalRating, videoSeasonEpisode, videoSubtitle, videoTitle);
        }
        // Reached only through a break; getResourceName turns the stored int id into its readable
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
