/*
 * Binds the highlight_mini layout, whose LinearLayout root holds nineteen required views. Two of
 * them, cardOverlay and imageContainer, are included layouts wrapped in their own binding classes.
 * inflate inflates without attaching, optionally adds the root to a parent, and calls bind. bind
 * searches for each id in a fixed order, binds the two included layouts as it reaches them, and
 * throws a NullPointerException naming the first absent id. Three views (layoutEpisode, line,
 * threeDotMenu) are typed as plain View, so any view class with those ids is accepted.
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
 * Binding for the highlight_mini layout, as the view binding generator writes it.
 */
public final class HighlightMiniBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * A binding of an included layout rather than a single view; the included layout's own views
     * are reached through this object.
     */
    @NonNull
    public final CardOverlayBinding cardOverlay;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView description;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView episodeName;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView episodeTitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fallbackText;

    /**
     * headLine and headline are separate ids that differ only in case, and each must be present in
     * the layout.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView headLine;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView header;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView headline;

    /**
     * Like cardOverlay, this is the binding of an included layout, built by
     * ImageContainerBinding.bind during bind.
     */
    @NonNull
    public final ImageContainerBinding imageContainer;

    /**
     * Plain View type: bind checks only that a view with this id exists, not its class.
     */
    @NonNull
    public final android.view.View layoutEpisode;

    @NonNull
    public final android.view.View line;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton menuButton;

    /**
     * overLine and overline are likewise two distinct ids differing in case; both are required.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView overLine;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView overline;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView playIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView scheduledStart;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView startTime;

    @NonNull
    public final android.view.View threeDotMenu;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView underline;


    private HighlightMiniBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CardOverlayBinding cardOverlay, @NonNull androidx.appcompat.widget.AppCompatTextView description, @NonNull androidx.appcompat.widget.AppCompatTextView episodeName, @NonNull androidx.appcompat.widget.AppCompatTextView episodeTitle, @NonNull androidx.appcompat.widget.AppCompatTextView fallbackText, @NonNull androidx.appcompat.widget.AppCompatTextView headLine, @NonNull androidx.appcompat.widget.AppCompatTextView header, @NonNull androidx.appcompat.widget.AppCompatTextView headline, @NonNull ImageContainerBinding imageContainer, @NonNull android.view.View layoutEpisode, @NonNull android.view.View line, @NonNull androidx.appcompat.widget.AppCompatButton menuButton, @NonNull androidx.appcompat.widget.AppCompatTextView overLine, @NonNull androidx.appcompat.widget.AppCompatTextView overline, @NonNull androidx.appcompat.widget.AppCompatImageView playIcon, @NonNull androidx.appcompat.widget.AppCompatTextView scheduledStart, @NonNull androidx.appcompat.widget.AppCompatTextView startTime, @NonNull android.view.View threeDotMenu, @NonNull androidx.appcompat.widget.AppCompatTextView underline) {
        this.rootView = rootView;
        this.cardOverlay = cardOverlay;
        this.description = description;
        this.episodeName = episodeName;
        this.episodeTitle = episodeTitle;
        this.fallbackText = fallbackText;
        this.headLine = headLine;
        this.header = header;
        this.headline = headline;
        this.imageContainer = imageContainer;
        this.layoutEpisode = layoutEpisode;
        this.line = line;
        this.menuButton = menuButton;
        this.overLine = overLine;
        this.overline = overline;
        this.playIcon = playIcon;
        this.scheduledStart = scheduledStart;
        this.startTime = startTime;
        this.threeDotMenu = threeDotMenu;
        this.underline = underline;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HighlightMiniBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HighlightMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root, not the parent, which is what bind
        // needs; attaching is done just after.
        View root = inflater.inflate(R.layout.highlight_mini, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HighlightMiniBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first, so a break leaves the id of the failing view. For example,
        // if description is absent, cardOverlay has already been bound but id is R.id.description
        // when the block exits.
        missingId:
        {
            id = R.id.cardOverlay;
            // The included layout is found as a bare View, because the nested binding's bind takes
            // that view as its root.
            View cardOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (cardOverlayView == null) {
                break missingId;
            }
            // CardOverlayBinding.bind resolves the included layout's own views. Any exception it
            // throws propagates straight out of this method rather than through the missing-id
            // message below.
            CardOverlayBinding cardOverlay = CardOverlayBinding.bind(cardOverlayView);

            id = R.id.description;
            androidx.appcompat.widget.AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.episodeName;
            androidx.appcompat.widget.AppCompatTextView episodeName = ViewBindings.findChildViewById(rootView, id);
            if (episodeName == null) {
                break missingId;
            }

            id = R.id.episodeTitle;
            androidx.appcompat.widget.AppCompatTextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (episodeTitle == null) {
                break missingId;
            }

            id = R.id.fallbackText;
            androidx.appcompat.widget.AppCompatTextView fallbackText = ViewBindings.findChildViewById(rootView, id);
            if (fallbackText == null) {
                break missingId;
            }

            // Id lookups match exactly, so headLine here and headline two steps later are resolved
            // as separate views.
            id = R.id.headLine;
            androidx.appcompat.widget.AppCompatTextView headLine = ViewBindings.findChildViewById(rootView, id);
            if (headLine == null) {
                break missingId;
            }

            id = R.id.header;
            androidx.appcompat.widget.AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.headline;
            androidx.appcompat.widget.AppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.imageContainer;
            // Same pattern as cardOverlay: the include is located as a bare View first, and the
            // method stops with this id if it is absent.
            View imageContainerView = ViewBindings.findChildViewById(rootView, id);
            if (imageContainerView == null) {
                break missingId;
            }
            // Wraps the include in its own binding; as with cardOverlay, failures inside
            // ImageContainerBinding.bind propagate directly.
            ImageContainerBinding imageContainer = ImageContainerBinding.bind(imageContainerView);

            id = R.id.layoutEpisode;
            // Declared as View, so no cast to a narrower widget type can fail for this entry.
            android.view.View layoutEpisode = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpisode == null) {
                break missingId;
            }

            id = R.id.line;
            android.view.View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.menuButton;
            androidx.appcompat.widget.AppCompatButton menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            // overLine and the following overline are looked up separately; their ids differ only
            // in case.
            id = R.id.overLine;
            androidx.appcompat.widget.AppCompatTextView overLine = ViewBindings.findChildViewById(rootView, id);
            if (overLine == null) {
                break missingId;
            }

            id = R.id.overline;
            androidx.appcompat.widget.AppCompatTextView overline = ViewBindings.findChildViewById(rootView, id);
            if (overline == null) {
                break missingId;
            }

            id = R.id.playIcon;
            androidx.appcompat.widget.AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.scheduledStart;
            androidx.appcompat.widget.AppCompatTextView scheduledStart = ViewBindings.findChildViewById(rootView, id);
            if (scheduledStart == null) {
                break missingId;
            }

            id = R.id.startTime;
            androidx.appcompat.widget.AppCompatTextView startTime = ViewBindings.findChildViewById(rootView, id);
            if (startTime == null) {
                break missingId;
            }

            id = R.id.threeDotMenu;
            // Typed as View like layoutEpisode and line, so only presence is checked.
            android.view.View threeDotMenu = ViewBindings.findChildViewById(rootView, id);
            if (threeDotMenu == null) {
                break missingId;
            }

            id = R.id.underline;
            androidx.appcompat.widget.AppCompatTextView underline = ViewBindings.findChildViewById(rootView, id);
            if (underline == null) {
                break missingId;
            }
            // Reached only after all nineteen lookups succeed; the root cast requires a
            // LinearLayout.
            return new HighlightMiniBinding((android.widget.LinearLayout) rootView, cardOverlay, description, episodeName, episodeTitle, fallbackText, headLine, header, headline, imageContainer, layoutEpisode, line, menuButton, overLine, overline, playIcon, scheduledStart, startTime, threeDotMenu, underline);
        }
        // Names the first missing id. If only underline is absent, the message ends in
        // id/underline, because all eighteen earlier lookups succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
