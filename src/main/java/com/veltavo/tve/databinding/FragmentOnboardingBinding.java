/*
 * Exposes the seven required views of the fragment_onboarding layout under a FrameLayout root:
 * three text views, a logo image, two LinearLayout groups and a progress bar. inflate creates the
 * tree without attaching it through the inflater and calls bind. bind finds each view by id in a
 * fixed order, stops at the first absent one and throws with its resource name. A binding object
 * is created only when all seven are found, so its fields are never null.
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
 * Binding for the fragment_onboarding layout, as the view binding generator writes it.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
    /**
     * The root is kept private and is readable only through getRoot. Its type is fixed by the
     * FrameLayout cast in bind.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView body;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView bodyMessageText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView headerTitleText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView logo;

    /**
     * Held as a container. This binding does not look at its children, only at the group itself.
     */
    @NonNull
    public final android.widget.LinearLayout networkLogos;

    @NonNull
    public final android.widget.LinearLayout onboardingViewGroup;

    @NonNull
    public final android.widget.ProgressBar progressBar;


    private FragmentOnboardingBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView body, @NonNull androidx.appcompat.widget.AppCompatTextView bodyMessageText, @NonNull androidx.appcompat.widget.AppCompatTextView headerTitleText, @NonNull androidx.appcompat.widget.AppCompatImageView logo, @NonNull android.widget.LinearLayout networkLogos, @NonNull android.widget.LinearLayout onboardingViewGroup, @NonNull android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.body = body;
        this.bodyMessageText = bodyMessageText;
        this.headerTitleText = headerTitleText;
        this.logo = logo;
        this.networkLogos = networkLogos;
        this.onboardingViewGroup = onboardingViewGroup;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by addView rather than by the inflater, so root is always this
        // layout's own view and bind searches the right tree. When attachToParent is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it names the view that was not found.
        int id;
        missingId:
        {
            id = R.id.body;
            androidx.appcompat.widget.AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.bodyMessageText;
            androidx.appcompat.widget.AppCompatTextView bodyMessageText = ViewBindings.findChildViewById(rootView, id);
            if (bodyMessageText == null) {
                break missingId;
            }

            id = R.id.headerTitleText;
            androidx.appcompat.widget.AppCompatTextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleText == null) {
                break missingId;
            }

            id = R.id.logo;
            androidx.appcompat.widget.AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.networkLogos;
            android.widget.LinearLayout networkLogos = ViewBindings.findChildViewById(rootView, id);
            if (networkLogos == null) {
                break missingId;
            }

            id = R.id.onboardingViewGroup;
            android.widget.LinearLayout onboardingViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (onboardingViewGroup == null) {
                break missingId;
            }

            // This is the last lookup. A missing progress bar still aborts the whole bind even
            // when every other view was found.
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The root passed to bind must be a FrameLayout, or this cast throws
            // ClassCastException.
            return new FragmentOnboardingBinding((android.widget.FrameLayout) rootView, body, bodyMessageText, headerTitleText, logo, networkLogos, onboardingViewGroup, progressBar);
        }
        // Example: if onboardingViewGroup is absent, the five lookups before it pass and id is
        // R.id.onboardingViewGroup at the break. That id's resource name then ends the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
