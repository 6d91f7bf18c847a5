/*
 * Binds show_hero, a LinearLayout root with thirteen required views. They are a progress bar;
 * image views for the hero image, title image and network icon; text views for title, season, last
 * episode and duration, rating and date; an expandable description; a details container; a custom
 * badge view; and two app-specific buttons. inflate builds the tree and forwards the root to bind,
 * which looks up each id in field order, alphabetical here, and throws on the first absent one.
 * Nothing is optional: a layout that lacks any of these ids cannot be bound.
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
 * Binding for the show_hero layout, as the view binding generator writes it.
 */
public final class ShowHeroBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ProgressBar activeVideoProgressBar;

    /**
     * App-specific classes such as MyListButton and WatchNowButton must be the actual classes at
     * these ids, because each lookup result is cast to its field type on assignment.
     */
    @NonNull
    public final com.veltavo.tve.ui.components.views.MyListButton myListButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView networkIcon;

    /**
     * Looked up like any other child; the binding only stores the reference and does not configure
     * it.
     */
    @NonNull
    public final com.veltavo.tve.presentation.badge.ui.CustomBadgeComposeView newBadge;

    /**
     * Stored as a plain FrameLayout; no nested binding is created for its contents.
     */
    @NonNull
    public final android.widget.FrameLayout showDetailsContainer;

    @NonNull
    public final com.veltavo.tve.ui.ExpandableTextView showDetailsDescription;

    /**
     * One text view carries all three values named in the id; the binding itself does not split or
     * format them.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView showDetailsDurationParentalRatingAirDate;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView showDetailsImageHero;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView showDetailsSeason;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView showDetailsTitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView showDetailsTitleImage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView showLastSeasonEpisode;

    @NonNull
    public final com.veltavo.tve.ui.components.views.WatchNowButton watchNowButton;


    /**
     * The constructor is private, so every instance comes from bind and all fourteen references
     * are non-null once it is built.
     */
    private ShowHeroBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ProgressBar activeVideoProgressBar, @NonNull com.veltavo.tve.ui.components.views.MyListButton myListButton, @NonNull androidx.appcompat.widget.AppCompatImageView networkIcon, @NonNull com.veltavo.tve.presentation.badge.ui.CustomBadgeComposeView newBadge, @NonNull android.widget.FrameLayout showDetailsContainer, @NonNull com.veltavo.tve.ui.ExpandableTextView showDetailsDescription, @NonNull androidx.appcompat.widget.AppCompatTextView showDetailsDurationParentalRatingAirDate, @NonNull androidx.appcompat.widget.AppCompatImageView showDetailsImageHero, @NonNull androidx.appcompat.widget.AppCompatTextView showDetailsSeason, @NonNull androidx.appcompat.widget.AppCompatTextView showDetailsTitle, @NonNull androidx.appcompat.widget.AppCompatImageView showDetailsTitleImage, @NonNull androidx.appcompat.widget.AppCompatTextView showLastSeasonEpisode, @NonNull com.veltavo.tve.ui.components.views.WatchNowButton watchNowButton) {
        this.rootView = rootView;
        this.activeVideoProgressBar = activeVideoProgressBar;
        this.myListButton = myListButton;
        this.networkIcon = networkIcon;
        this.newBadge = newBadge;
        this.showDetailsContainer = showDetailsContainer;
        this.showDetailsDescription = showDetailsDescription;
        this.showDetailsDurationParentalRatingAirDate = showDetailsDurationParentalRatingAirDate;
        this.showDetailsImageHero = showDetailsImageHero;
        this.showDetailsSeason = showDetailsSeason;
        this.showDetailsTitle = showDetailsTitle;
        this.showDetailsTitleImage = showDetailsTitleImage;
        this.showLastSeasonEpisode = showLastSeasonEpisode;
        this.watchNowButton = watchNowButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowHeroBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout attributes unused until the caller supplies
        // layout params when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowHeroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added, so bind receives the LinearLayout root
        // instead of the parent. attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.show_hero, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowHeroBinding bind(@NonNull View rootView) {
        int id;
        // Thirteen lookups share one id variable, and each sets id before searching, so a break
        // reports exactly the view that failed. For example, a layout without newBadge yields
        // R.id.newBadge even though activeVideoProgressBar, myListButton and networkIcon were
        // found.
        missingId:
        {
            id = R.id.activeVideoProgressBar;
            android.widget.ProgressBar activeVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (activeVideoProgressBar == null) {
                break missingId;
            }

            id = R.id.myListButton;
            com.veltavo.tve.ui.components.views.MyListButton myListButton = ViewBindings.findChildViewById(rootView, id);
            if (myListButton == null) {
                break missingId;
            }

            id = R.id.networkIcon;
            androidx.appcompat.widget.AppCompatImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
            if (networkIcon == null) {
                break missingId;
            }

            id = R.id.newBadge;
            com.veltavo.tve.presentation.badge.ui.CustomBadgeComposeView newBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBadge == null) {
                break missingId;
            }

            // Fetched from rootView like the others; the later lookups also start from rootView,
            // not from this container.
            id = R.id.showDetailsContainer;
            android.widget.FrameLayout showDetailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsContainer == null) {
                break missingId;
            }

            id = R.id.showDetailsDescription;
            com.veltavo.tve.ui.ExpandableTextView showDetailsDescription = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsDescription == null) {
                break missingId;
            }

            id = R.id.showDetailsDurationParentalRatingAirDate;
            androidx.appcompat.widget.AppCompatTextView showDetailsDurationParentalRatingAirDate = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsDurationParentalRatingAirDate == null) {
                break missingId;
            }

            // This is separate from showDetailsTitleImage: both image views are required, so a
            // layout with only one of them fails.
            id = R.id.showDetailsImageHero;
            androidx.appcompat.widget.AppCompatImageView showDetailsImageHero = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsImageHero == null) {
                break missingId;
            }

            id = R.id.showDetailsSeason;
            androidx.appcompat.widget.AppCompatTextView showDetailsSeason = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsSeason == null) {
                break missingId;
            }

            id = R.id.showDetailsTitle;
            androidx.appcompat.widget.AppCompatTextView showDetailsTitle = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsTitle == null) {
                break missingId;
            }

            id = R.id.showDetailsTitleImage;
            androidx.appcompat.widget.AppCompatImageView showDetailsTitleImage = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsTitleImage == null) {
                break missingId;
            }

            // showLastSeasonEpisode does not share the showDetails prefix but is just as required
            // as those views.
            id = R.id.showLastSeasonEpisode;
            androidx.appcompat.widget.AppCompatTextView showLastSeasonEpisode = ViewBindings.findChildViewById(rootView, id);
            if (showLastSeasonEpisode == null) {
                break missingId;
            }

            // This is the last lookup; getting past it means every required view exists.
            id = R.id.watchNowButton;
            com.veltavo.tve.ui.components.views.WatchNowButton watchNowButton = ViewBindings.findChildViewById(rootView, id);
            if (watchNowButton == null) {
                break missingId;
            }
            // The root must be a LinearLayout; otherwise the cast throws ClassCastException after
            // all thirteen children have been found.
            return new ShowHeroBinding((android.widget.LinearLayout) rootView, activeVideoProgressBar, myListButton, networkIcon, newBadge, showDetailsContainer, showDetailsDescription, showDetailsDurationParentalRatingAirDate, showDetailsImageHero, showDetailsSeason, showDetailsTitle, showDetailsTitleImage, showLastSeasonEpisode, watchNowButton);
        }
        // Resources.getResourceName turns the saved id into its full name, giving a message that
        // points at the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
