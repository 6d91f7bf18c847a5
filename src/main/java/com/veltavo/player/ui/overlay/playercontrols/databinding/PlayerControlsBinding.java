package com.veltavo.player.ui.overlay.playercontrols.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.player.ui.common.ui.AdAwareTimeBar;
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsLayoutIds;
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsViewIds;

/**
 * Binding for the player controls layout; each field holds the child view found under the same
 * name in PlayerControlsViewIds.
 */
public final class PlayerControlsBinding implements ViewBinding {
    public final View root;
    public final View firstView;
    public final TextView firstText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final ImageView fifthImage;
    public final View secondView;
    public final View thirdView;
    public final ImageView sixthImage;
    public final View fourthView;
    public final View fifthView;
    public final ImageButton imageButton;
    public final ToggleButton toggleButton;
    public final AppCompatImageView firstCompatImage;
    public final AppCompatImageView secondCompatImage;
    public final MediaRouteButton mediaRouteButton;
    public final View sixthView;
    public final View seventhView;
    public final TextView secondText;
    public final View eighthView;
    public final TextView thirdText;
    public final AdAwareTimeBar timeBar;
    public final Guideline guideline;
    public final ProgressBar progressBar;
    public final TextView fourthText;
    public final AppCompatTextView firstCompatText;
    public final AppCompatTextView secondCompatText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;

    /**
     * Argument order must match the order bind passes views in, because many neighbouring
     * parameters share a type and a swap would still compile.
     */
    public PlayerControlsBinding(View root, View firstView, TextView firstText, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage, View secondView, View thirdView, ImageView sixthImage, View fourthView, View fifthView, ImageButton imageButton, ToggleButton toggleButton, AppCompatImageView firstCompatImage, AppCompatImageView secondCompatImage, MediaRouteButton mediaRouteButton, View sixthView, View seventhView, TextView secondText, View eighthView, TextView thirdText, AdAwareTimeBar timeBar, Guideline guideline, ProgressBar progressBar, TextView fourthText, AppCompatTextView firstCompatText, AppCompatTextView secondCompatText, TextView fifthText, TextView sixthText, TextView seventhText) {
        this.root = root;
        this.firstView = firstView;
        this.firstText = firstText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.sixthImage = sixthImage;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.imageButton = imageButton;
        this.toggleButton = toggleButton;
        this.firstCompatImage = firstCompatImage;
        this.secondCompatImage = secondCompatImage;
        this.mediaRouteButton = mediaRouteButton;
        this.sixthView = sixthView;
        this.seventhView = seventhView;
        this.secondText = secondText;
        this.eighthView = eighthView;
        this.thirdText = thirdText;
        this.timeBar = timeBar;
        this.guideline = guideline;
        this.progressBar = progressBar;
        this.fourthText = fourthText;
        this.firstCompatText = firstCompatText;
        this.secondCompatText = secondCompatText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

    /**
     * Looks up every child of rootView. Only the views whose null checks are nested here are
     * required; the other lookups may return null and are stored as they are.
     */
    public static PlayerControlsBinding bind(View rootView) {
        // i always holds the ID of the most recent required lookup, so the exception below names
        // the view that was missing.
        int i = PlayerControlsViewIds.firstView;
        View firstView = ViewBindings.findChildViewById(rootView, i);
        if (firstView != null) {
            // Optional view: it is not null-checked, so the field may be null when the layout
            // leaves it out.
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.firstText);
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.firstImage);
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.secondImage);
            ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.thirdImage);
            ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.fourthImage);
            ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.fifthImage);
            i = PlayerControlsViewIds.secondView;
            View secondView = ViewBindings.findChildViewById(rootView, i);
            if (secondView != null) {
                i = PlayerControlsViewIds.thirdView;
                View thirdView = ViewBindings.findChildViewById(rootView, i);
                if (thirdView != null) {
                    // Optional view, like the unchecked lookups above it.
                    ImageView sixthImage = (ImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.sixthImage);
                    i = PlayerControlsViewIds.fourthView;
                    View fourthView = ViewBindings.findChildViewById(rootView, i);
                    if (fourthView != null) {
                        // Every lookup from here to the next check is optional and may be null.
                        View fifthView = ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.fifthView);
                        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.imageButton);
                        ToggleButton toggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.toggleButton);
                        AppCompatImageView firstCompatImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.firstCompatImage);
                        AppCompatImageView secondCompatImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.secondCompatImage);
                        MediaRouteButton mediaRouteButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.mediaRouteButton);
                        i = PlayerControlsViewIds.sixthView;
                        View sixthView = ViewBindings.findChildViewById(rootView, i);
                        if (sixthView != null) {
                            i = PlayerControlsViewIds.seventhView;
                            View seventhView = ViewBindings.findChildViewById(rootView, i);
                            if (seventhView != null) {
                                i = PlayerControlsViewIds.secondText;
                                TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (secondText != null) {
                                    i = PlayerControlsViewIds.eighthView;
                                    View eighthView = ViewBindings.findChildViewById(rootView, i);
                                    if (eighthView != null) {
                                        i = PlayerControlsViewIds.thirdText;
                                        TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (thirdText != null) {
                                            i = PlayerControlsViewIds.timeBar;
                                            AdAwareTimeBar timeBar = (AdAwareTimeBar) ViewBindings.findChildViewById(rootView, i);
                                            if (timeBar != null) {
                                                // The guideline is optional and is looked up without
                                                // updating i, because it can never be the reason
                                                // bind fails.
                                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.guideline);
                                                i = PlayerControlsViewIds.progressBar;
                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                                                if (progressBar != null) {
                                                    i = PlayerControlsViewIds.fourthText;
                                                    TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (fourthText != null) {
                                                        // Both compat text views are optional and may be
                                                        // null.
                                                        AppCompatTextView firstCompatText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.firstCompatText);
                                                        AppCompatTextView secondCompatText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.secondCompatText);
                                                        i = PlayerControlsViewIds.fifthText;
                                                        TextView fifthText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (fifthText != null) {
                                                            // The last two text views are optional, so only
                                                            // fifthText has to be present before the binding is
                                                            // built.
                                                            TextView sixthText = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.sixthText);
                                                            TextView seventhText = (TextView) ViewBindings.findChildViewById(rootView, PlayerControlsViewIds.seventhText);
                                                            return new PlayerControlsBinding(rootView, firstView, firstText, firstImage, secondImage, thirdImage, fourthImage, fifthImage, secondView, thirdView, sixthImage, fourthView, fifthView, imageButton, toggleButton, firstCompatImage, secondCompatImage, mediaRouteButton, sixthView, seventhView, secondText, eighthView, thirdText, timeBar, guideline, progressBar, fourthText, firstCompatText, secondCompatText, fifthText, sixthText, seventhText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required lookup returns null. getResourceName turns the ID in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates straight into parent and binds against parent, so the child views are searched
     * under the parent rather than under a separate root.
     */
    public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent fails with a NullPointerException naming "parent" before any inflation is
        // done.
        if (parent != null) {
            inflater.inflate(PlayerControlsLayoutIds.layoutId, parent);
            // The binding's root is the parent passed in, not a newly created view.
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.root;
    }
}
