/*
 * Holds typed references to every required view of the episode_card layout, including a nested
 * CardOverlayBinding for the overlay sub-layout. inflate creates the view tree and always hands
 * its root to bind. bind checks fourteen child ids in a fixed order, stops at the first one that
 * is absent and throws with its resource name. The private constructor runs only when every lookup
 * succeeds, so a returned binding never holds a null field.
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
 * Binding for the episode_card layout, as the view binding generator writes it.
 */
public final class EpisodeCardBinding implements ViewBinding {
    /**
     * The root is kept private and returned through getRoot. Its LinearLayout type comes from the
     * cast at the end of bind.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * This is a binding object rather than a view. It is built by CardOverlayBinding.bind from the
     * view found under R.id.cardOverlay.
     */
    @NonNull
    public final CardOverlayBinding cardOverlay;

    @NonNull
    public final android.widget.FrameLayout clickArea;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView customBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView description;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView episodeName;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fallbackText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView headLine;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView header;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    /**
     * Typed as a plain View, so callers get only View methods on it without a cast. The same holds
     * for nowPlaying.
     */
    @NonNull
    public final android.view.View layoutEpisode;

    @NonNull
    public final android.view.View nowPlaying;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView overLine;

    @NonNull
    public final android.widget.FrameLayout parentMini;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView underline;


    /**
     * The constructor is private, so instances come only from bind after every lookup has passed.
     */
    private EpisodeCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CardOverlayBinding cardOverlay, @NonNull android.widget.FrameLayout clickArea, @NonNull androidx.appcompat.widget.AppCompatTextView customBadge, @NonNull androidx.appcompat.widget.AppCompatTextView description, @NonNull androidx.appcompat.widget.AppCompatTextView episodeName, @NonNull androidx.appcompat.widget.AppCompatTextView fallbackText, @NonNull androidx.appcompat.widget.AppCompatTextView headLine, @NonNull androidx.appcompat.widget.AppCompatTextView header, @NonNull androidx.appcompat.widget.AppCompatImageView icon, @NonNull android.view.View layoutEpisode, @NonNull android.view.View nowPlaying, @NonNull androidx.appcompat.widget.AppCompatTextView overLine, @NonNull android.widget.FrameLayout parentMini, @NonNull androidx.appcompat.widget.AppCompatTextView underline) {
        this.rootView = rootView;
        this.cardOverlay = cardOverlay;
        this.clickArea = clickArea;
        this.customBadge = customBadge;
        this.description = description;
        this.episodeName = episodeName;
        this.fallbackText = fallbackText;
        this.headLine = headLine;
        this.header = header;
        this.icon = icon;
        this.layoutEpisode = layoutEpisode;
        this.nowPlaying = nowPlaying;
        this.overLine = overLine;
        this.parentMini = parentMini;
        this.underline = underline;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpisodeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any container, so no parent layout params are applied and the
        // card is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpisodeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. This way bind always receives the
        // card's own root rather than the parent, and addView does the attaching. With
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.episode_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpisodeCardBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when the exception is thrown it holds the id that
        // failed.
        int id;
        missingId:
        {
            // The overlay is checked and bound first. If CardOverlayBinding.bind throws, that
            // exception escapes before any other id is tried.
            id = R.id.cardOverlay;
            View cardOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (cardOverlayView == null) {
                break missingId;
            }
            CardOverlayBinding cardOverlay = CardOverlayBinding.bind(cardOverlayView);

            id = R.id.clickArea;
            android.widget.FrameLayout clickArea = ViewBindings.findChildViewById(rootView, id);
            if (clickArea == null) {
                break missingId;
            }

            id = R.id.customBadge;
            androidx.appcompat.widget.AppCompatTextView customBadge = ViewBindings.findChildViewById(rootView, id);
            if (customBadge == null) {
                break missingId;
            }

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

            id = R.id.fallbackText;
            androidx.appcompat.widget.AppCompatTextView fallbackText = ViewBindings.findChildViewById(rootView, id);
            if (fallbackText == null) {
                break missingId;
            }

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

            id = R.id.icon;
            androidx.appcompat.widget.AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Found as a generic View, so a view of any type under this id is accepted. For the
            // typed fields, a view of the wrong class would throw ClassCastException at its
            // assignment.
            id = R.id.layoutEpisode;
            android.view.View layoutEpisode = ViewBindings.findChildViewById(rootView, id);
            if (layoutEpisode == null) {
                break missingId;
            }

            id = R.id.nowPlaying;
            android.view.View nowPlaying = ViewBindings.findChildViewById(rootView, id);
            if (nowPlaying == null) {
                break missingId;
            }

            id = R.id.overLine;
            androidx.appcompat.widget.AppCompatTextView overLine = ViewBindings.findChildViewById(rootView, id);
            if (overLine == null) {
                break missingId;
            }

            id = R.id.parentMini;
            android.widget.FrameLayout parentMini = ViewBindings.findChildViewById(rootView, id);
            if (parentMini == null) {
                break missingId;
            }

            id = R.id.underline;
            androidx.appcompat.widget.AppCompatTextView underline = ViewBindings.findChildViewById(rootView, id);
            if (underline == null) {
                break missingId;
            }
            // Reached only after all fourteen lookups. The root passed to bind must be a
            // LinearLayout, or this cast throws ClassCastException.
            return new EpisodeCardBinding((android.widget.LinearLayout) rootView, cardOverlay, clickArea, customBadge, description, episodeName, fallbackText, headLine, header, icon, layoutEpisode, nowPlaying, overLine, parentMini, underline);
        }
        // Example: if the layout lacked R.id.headLine, the first six lookups pass and id is
        // R.id.headLine at the break. The exception message then ends with that id's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
