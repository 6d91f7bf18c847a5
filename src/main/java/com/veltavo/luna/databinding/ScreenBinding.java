/*
 * Binds the full screen layout. bind finds four card sections and an error section by id and hands
 * each to its own binding class, then finds a progress bar and a title view directly. inflate
 * builds the layout from LayoutResources.screenLayout and passes it to bind. Any missing view, at
 * this level or inside a section, ends in a NullPointerException naming the id.
 */
package com.veltavo.luna.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;
import com.veltavo.luna.LayoutResources;

/**
 * A view binding class for a screen made of several cards.
 */
public final class ScreenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * Section fields hold nested bindings, not views; each binding's getRoot gives that section's
     * card.
     */
    @NonNull
    public final SwitchCardBinding headerSection;
    @NonNull
    public final FormBinding bodySection;
    @NonNull
    public final RecyclerCardBinding listSection;
    @NonNull
    public final ButtonInputBinding footerSection;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * errorSection is bound through CardSwitchBinding, a separate type from the SwitchCardBinding
     * used for headerSection, so each follows its own bind rules.
     */
    @NonNull
    public final CardSwitchBinding errorSection;
    @NonNull
    public final TextView titleView;

    public ScreenBinding(
            @NonNull LinearLayout root,
            @NonNull SwitchCardBinding headerSection,
            @NonNull FormBinding bodySection,
            @NonNull RecyclerCardBinding listSection,
            @NonNull ButtonInputBinding footerSection,
            @NonNull ProgressBar progressBar,
            @NonNull CardSwitchBinding errorSection,
            @NonNull TextView titleView
    ) {
        this.root = root;
        this.headerSection = headerSection;
        this.bodySection = bodySection;
        this.listSection = listSection;
        this.footerSection = footerSection;
        this.progressBar = progressBar;
        this.errorSection = errorSection;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScreenBinding bind(@NonNull View rootView) {
        // After a break out of the labelled block, id still holds the id whose lookup returned
        // null, and the message below names it.
        @SuppressLint("ResourceType") int id;
        missingId:
        {
            id = IdResources.headerSection;
            View headerSection = ViewBindings.findChildViewById(rootView, id);
            if (headerSection == null) {
                break missingId;
            }
            // Each nested bind runs right after its lookup and throws on its own. A child missing
            // inside the header card is reported with that child's id before any later section is
            // checked.
            SwitchCardBinding binding = SwitchCardBinding.bind(headerSection);

            id = IdResources.bodySection;
            View bodySection = ViewBindings.findChildViewById(rootView, id);
            if (bodySection == null) {
                break missingId;
            }
            FormBinding binding1 = FormBinding.bind(bodySection);

            id = IdResources.listSection;
            View listSection = ViewBindings.findChildViewById(rootView, id);
            if (listSection == null) {
                break missingId;
            }
            RecyclerCardBinding binding2 = RecyclerCardBinding.bind(listSection);

            id = IdResources.footerSection;
            View footerSection = ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }
            ButtonInputBinding binding3 = ButtonInputBinding.bind(footerSection);

            // The progress bar and title view are plain views found directly, without a nested
            // binding.
            id = IdResources.isAdPlaying;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = IdResources.dispatchPlaybackError;
            View errorSection = ViewBindings.findChildViewById(rootView, id);
            if (errorSection == null) {
                break missingId;
            }
            CardSwitchBinding binding4 = CardSwitchBinding.bind(errorSection);

            id = IdResources.onAdClicked;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Arguments must follow the constructor order. The root must be a LinearLayout, or
            // this cast throws ClassCastException.
            return new ScreenBinding((LinearLayout) rootView, binding, binding1, binding2,
                    binding3, progressBar, binding4, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflating with attach set to false lets a non-null parent supply layout parameters without
     * adding the view. When attachToParent is true, parent must be non-null, since addView is
     * called on it. The view is attached before bind runs, so a bind failure leaves it in the
     * parent.
     */
    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.screenLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
