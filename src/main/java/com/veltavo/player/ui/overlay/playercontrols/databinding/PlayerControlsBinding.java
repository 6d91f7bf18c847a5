/*
 * Turns the player-controls view tree into one object that holds typed references to its children.
 * inflate adds the layout's views straight into a caller-supplied parent and then binds against
 * that same parent, so the parent becomes root. bind looks up each child by its
 * PlayerControlsViewIds constant and casts it where a specific widget class is needed. A missing
 * required child makes bind fail at once through missing(), while optional children are stored
 * exactly as the lookup returned them. The constructor takes the views in field-declaration order
 * and performs no checks, so the @NonNull guarantees hold only for bindings built by bind.
 */
package com.veltavo.player.ui.overlay.playercontrols.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.player.ui.common.ui.AdAwareTimeBar;
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsLayoutIds;
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsViewIds;

/**
 * Binding for the player controls layout. Each field holds the child view with the ID of the same
 * name in PlayerControlsViewIds; required views must be present or bind() throws, optional ones
 * (left out of some layout variants, e.g. phone vs. TV) may be null.
 */
public final class PlayerControlsBinding implements ViewBinding {
    /**
     * The view bind() was called with, not a view found by id; after inflate() it is the caller's
     * parent container rather than anything the layout created.
     */
    @NonNull
    public final View root;
    /**
     * Required: bind() stops with missing() before construction if this is absent, so a binding
     * returned by bind() always has it.
     */
    @NonNull
    public final View bottomBar;
    @Nullable
    public final View buttonPlayerControlsBack;
    /**
     * Typed as MediaRouteButton because bind() casts the lookup result; a null result casts
     * without error, but a present view of another class throws ClassCastException.
     */
    @Nullable
    public final MediaRouteButton buttonPlayerControlsCast;
    @Nullable
    public final View buttonPlayerControlsClose;
    @Nullable
    public final View buttonPlayerControlsFastForward;
    /**
     * Required: bind() checks it directly after its lookup, so if both it and bottomBar are
     * absent, the exception names bottomBar, which is checked first.
     */
    @NonNull
    public final View buttonPlayerControlsGoToLive;
    @Nullable
    public final View buttonPlayerControlsMoreToWatch;
    @Nullable
    public final View buttonPlayerControlsNextEpisode;
    /**
     * Required, like the play button below; each of the two is checked separately, so a layout
     * that has only one of them still fails to bind.
     */
    @NonNull
    public final View buttonPlayerControlsPause;
    @NonNull
    public final View buttonPlayerControlsPlay;
    @Nullable
    public final View buttonPlayerControlsProblemReport;
    @Nullable
    public final View buttonPlayerControlsRewind;
    @Nullable
    public final View buttonPlayerControlsSettings;
    @Nullable
    public final View buttonPlayerControlsSkipBack;
    @Nullable
    public final View buttonPlayerControlsSkipForward;
    @Nullable
    public final View buttonPlayerControlsStartOver;
    /**
     * Required, while the TV variant declared just after is optional; a layout that has only the
     * TV view and lacks this id fails in bind().
     */
    @NonNull
    public final View buttonPlayerControlsTrackControls;
    @Nullable
    public final View buttonPlayerControlsTvTrackControls;
    @NonNull
    public final View buttonPlayerControlsUpNext;
    /**
     * Required and cast to AdAwareTimeBar, so this view must be both present and of that class for
     * bind() to succeed.
     */
    @NonNull
    public final AdAwareTimeBar playerControlsTimebar;
    /**
     * Required; the cast to ProgressBar happens before the null check, so a wrong class throws
     * ClassCastException, not the missing-view exception.
     */
    @NonNull
    public final ProgressBar progressBarPlayerControlsLoadingSpinner;
    @NonNull
    public final TextView textviewPlayerControlsContentDuration;
    /**
     * Optional TextView; the rewind counterpart declared further down is also optional and is
     * looked up independently, so either can be present without the other.
     */
    @Nullable
    public final TextView textviewPlayerControlsFastForwardMultiplier;
    @NonNull
    public final TextView textviewPlayerControlsPlayheadPosition;
    @Nullable
    public final TextView textviewPlayerControlsRewindMultiplier;
    @Nullable
    public final TextView textviewPlayerControlsSubtitle;
    @Nullable
    public final TextView textviewPlayerControlsTitle;
    /**
     * Optional, but when present it must be a ToggleButton, because bind() casts the lookup result
     * to that class.
     */
    @Nullable
    public final ToggleButton toggleButtonPlayerControlsTimeline;
    @Nullable
    public final View viewPlayerControlsLiveIndicator;
    @Nullable
    public final View viewPlayerControlsUpNextIndicator;

    public PlayerControlsBinding(View root, View bottomBar, View buttonPlayerControlsBack, MediaRouteButton buttonPlayerControlsCast, View buttonPlayerControlsClose, View buttonPlayerControlsFastForward, View buttonPlayerControlsGoToLive, View buttonPlayerControlsMoreToWatch, View buttonPlayerControlsNextEpisode, View buttonPlayerControlsPause, View buttonPlayerControlsPlay, View buttonPlayerControlsProblemReport, View buttonPlayerControlsRewind, View buttonPlayerControlsSettings, View buttonPlayerControlsSkipBack, View buttonPlayerControlsSkipForward, View buttonPlayerControlsStartOver, View buttonPlayerControlsTrackControls, View buttonPlayerControlsTvTrackControls, View buttonPlayerControlsUpNext, AdAwareTimeBar playerControlsTimebar, ProgressBar progressBarPlayerControlsLoadingSpinner, TextView textviewPlayerControlsContentDuration, TextView textviewPlayerControlsFastForwardMultiplier, TextView textviewPlayerControlsPlayheadPosition, TextView textviewPlayerControlsRewindMultiplier, TextView textviewPlayerControlsSubtitle, TextView textviewPlayerControlsTitle, ToggleButton toggleButtonPlayerControlsTimeline, View viewPlayerControlsLiveIndicator, View viewPlayerControlsUpNextIndicator) {
        this.root = root;
        this.bottomBar = bottomBar;
        this.buttonPlayerControlsBack = buttonPlayerControlsBack;
        this.buttonPlayerControlsCast = buttonPlayerControlsCast;
        this.buttonPlayerControlsClose = buttonPlayerControlsClose;
        this.buttonPlayerControlsFastForward = buttonPlayerControlsFastForward;
        this.buttonPlayerControlsGoToLive = buttonPlayerControlsGoToLive;
        this.buttonPlayerControlsMoreToWatch = buttonPlayerControlsMoreToWatch;
        this.buttonPlayerControlsNextEpisode = buttonPlayerControlsNextEpisode;
        this.buttonPlayerControlsPause = buttonPlayerControlsPause;
        this.buttonPlayerControlsPlay = buttonPlayerControlsPlay;
        this.buttonPlayerControlsProblemReport = buttonPlayerControlsProblemReport;
        this.buttonPlayerControlsRewind = buttonPlayerControlsRewind;
        this.buttonPlayerControlsSettings = buttonPlayerControlsSettings;
        this.buttonPlayerControlsSkipBack = buttonPlayerControlsSkipBack;
        this.buttonPlayerControlsSkipForward = buttonPlayerControlsSkipForward;
        this.buttonPlayerControlsStartOver = buttonPlayerControlsStartOver;
        this.buttonPlayerControlsTrackControls = buttonPlayerControlsTrackControls;
        this.buttonPlayerControlsTvTrackControls = buttonPlayerControlsTvTrackControls;
        this.buttonPlayerControlsUpNext = buttonPlayerControlsUpNext;
        this.playerControlsTimebar = playerControlsTimebar;
        this.progressBarPlayerControlsLoadingSpinner = progressBarPlayerControlsLoadingSpinner;
        this.textviewPlayerControlsContentDuration = textviewPlayerControlsContentDuration;
        this.textviewPlayerControlsFastForwardMultiplier = textviewPlayerControlsFastForwardMultiplier;
        this.textviewPlayerControlsPlayheadPosition = textviewPlayerControlsPlayheadPosition;
        this.textviewPlayerControlsRewindMultiplier = textviewPlayerControlsRewindMultiplier;
        this.textviewPlayerControlsSubtitle = textviewPlayerControlsSubtitle;
        this.textviewPlayerControlsTitle = textviewPlayerControlsTitle;
        this.toggleButtonPlayerControlsTimeline = toggleButtonPlayerControlsTimeline;
        this.viewPlayerControlsLiveIndicator = viewPlayerControlsLiveIndicator;
        this.viewPlayerControlsUpNextIndicator = viewPlayerControlsUpNextIndicator;
    }

    /**
     * Looks up every child of rootView; the first missing required view is named in the exception.
     */
    public static PlayerControlsBinding bind(View rootView) {
        // Each required lookup is followed at once by its null check, so the missing views are
        // reported strictly in this order, beginning with bottomBar; optional lookups in between
        // never stop the method.
        View bottomBar = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.bottomBar);
        if (bottomBar == null) throw missing(rootView, PlayerControlsViewIds.bottomBar);
        // Optional lookup with no check: a null result flows straight into the constructor and
        // becomes the field's value.
        View buttonPlayerControlsBack = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsBack);
        // A cast of null succeeds, so an absent cast button simply yields null here; only a
        // present view of the wrong class fails.
        MediaRouteButton buttonPlayerControlsCast = (MediaRouteButton) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsCast);
        View buttonPlayerControlsClose = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsClose);
        View buttonPlayerControlsFastForward = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsFastForward);
        View buttonPlayerControlsGoToLive = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsGoToLive);
        // Example: if bottomBar is present but this view is absent, the NullPointerException
        // carries the full resource name of buttonPlayerControlsGoToLive, and nothing after this
        // line runs.
        if (buttonPlayerControlsGoToLive == null) throw missing(rootView, PlayerControlsViewIds.buttonPlayerControlsGoToLive);
        View buttonPlayerControlsMoreToWatch = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsMoreToWatch);
        View buttonPlayerControlsNextEpisode = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsNextEpisode);
        View buttonPlayerControlsPause = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsPause);
        if (buttonPlayerControlsPause == null) throw missing(rootView, PlayerControlsViewIds.buttonPlayerControlsPause);
        View buttonPlayerControlsPlay = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsPlay);
        if (buttonPlayerControlsPlay == null) throw missing(rootView, PlayerControlsViewIds.buttonPlayerControlsPlay);
        View buttonPlayerControlsProblemReport = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsProblemReport);
        View buttonPlayerControlsRewind = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsRewind);
        View buttonPlayerControlsSettings = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsSettings);
        View buttonPlayerControlsSkipBack = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsSkipBack);
        View buttonPlayerControlsSkipForward = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsSkipForward);
        View buttonPlayerControlsStartOver = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsStartOver);
        View buttonPlayerControlsTrackControls = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsTrackControls);
        if (buttonPlayerControlsTrackControls == null) throw missing(rootView, PlayerControlsViewIds.buttonPlayerControlsTrackControls);
        View buttonPlayerControlsTvTrackControls = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsTvTrackControls);
        View buttonPlayerControlsUpNext = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.buttonPlayerControlsUpNext);
        if (buttonPlayerControlsUpNext == null) throw missing(rootView, PlayerControlsViewIds.buttonPlayerControlsUpNext);
        // The cast runs before the null check, so a missing timebar reaches missing(), while a
        // view of another class under this id throws ClassCastException first.
        AdAwareTimeBar playerControlsTimebar = (AdAwareTimeBar) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.playerControlsTimebar);
        if (playerControlsTimebar == null) throw missing(rootView, PlayerControlsViewIds.playerControlsTimebar);
        ProgressBar progressBarPlayerControlsLoadingSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.progressBarPlayerControlsLoadingSpinner);
        if (progressBarPlayerControlsLoadingSpinner == null) throw missing(rootView, PlayerControlsViewIds.progressBarPlayerControlsLoadingSpinner);
        TextView textviewPlayerControlsContentDuration = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.textviewPlayerControlsContentDuration);
        if (textviewPlayerControlsContentDuration == null) throw missing(rootView, PlayerControlsViewIds.textviewPlayerControlsContentDuration);
        // Optional text views are cast too; null passes the cast, so only a wrongly typed view
        // under the id fails here.
        TextView textviewPlayerControlsFastForwardMultiplier = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.textviewPlayerControlsFastForwardMultiplier);
        TextView textviewPlayerControlsPlayheadPosition = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.textviewPlayerControlsPlayheadPosition);
        if (textviewPlayerControlsPlayheadPosition == null) throw missing(rootView, PlayerControlsViewIds.textviewPlayerControlsPlayheadPosition);
        TextView textviewPlayerControlsRewindMultiplier = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.textviewPlayerControlsRewindMultiplier);
        TextView textviewPlayerControlsSubtitle = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.textviewPlayerControlsSubtitle);
        TextView textviewPlayerControlsTitle = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.textviewPlayerControlsTitle);
        ToggleButton toggleButtonPlayerControlsTimeline = (ToggleButton) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.toggleButtonPlayerControlsTimeline);
        View viewPlayerControlsLiveIndicator = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.viewPlayerControlsLiveIndicator);
        View viewPlayerControlsUpNextIndicator = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.viewPlayerControlsUpNextIndicator);
        // Arguments follow the constructor's parameter order; many parameters share the View type,
        // so a swapped pair would still compile but would put children into the wrong fields.
        return new PlayerControlsBinding(rootView, bottomBar, buttonPlayerControlsBack, buttonPlayerControlsCast, buttonPlayerControlsClose, buttonPlayerControlsFastForward, buttonPlayerControlsGoToLive, buttonPlayerControlsMoreToWatch, buttonPlayerControlsNextEpisode, buttonPlayerControlsPause, buttonPlayerControlsPlay, buttonPlayerControlsProblemReport, buttonPlayerControlsRewind, buttonPlayerControlsSettings, buttonPlayerControlsSkipBack, buttonPlayerControlsSkipForward, buttonPlayerControlsStartOver, buttonPlayerControlsTrackControls, buttonPlayerControlsTvTrackControls, buttonPlayerControlsUpNext, playerControlsTimebar, progressBarPlayerControlsLoadingSpinner, textviewPlayerControlsContentDuration, textviewPlayerControlsFastForwardMultiplier, textviewPlayerControlsPlayheadPosition, textviewPlayerControlsRewindMultiplier, textviewPlayerControlsSubtitle, textviewPlayerControlsTitle, toggleButtonPlayerControlsTimeline, viewPlayerControlsLiveIndicator, viewPlayerControlsUpNextIndicator);
    }

    /**
     * Returns the exception instead of throwing it, so each call site reads "throw missing(...)"
     * and the compiler sees the branch end; getResourceName turns the int id into its full
     * package:type/entry name for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Has no attachToRoot flag: the layout is always added into parent and the binding is built on
     * parent itself, so the returned getRoot() is parent.
     */
    public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // bind(parent) needs a real container to search, so a null parent is rejected up front
        // with the message "parent" before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The return value is ignored: with a non-null root, the two-argument
        // LayoutInflater.inflate attaches the new views to parent, and bind then finds them by
        // searching parent.
        inflater.inflate(PlayerControlsLayoutIds.layoutId, parent);
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
