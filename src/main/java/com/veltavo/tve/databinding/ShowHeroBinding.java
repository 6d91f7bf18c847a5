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
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final com.veltavo.tve.ui.components.views.MyListButton myListButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView newBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView showDetailsDescription;

    @NonNull
    public final android.view.View showDetailsSeason;

    @NonNull
    public final com.veltavo.tve.ui.components.views.WatchNowButton watchNowButton;


    private ShowHeroBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.veltavo.tve.ui.components.views.MyListButton myListButton, @NonNull androidx.appcompat.widget.AppCompatTextView newBadge, @NonNull androidx.appcompat.widget.AppCompatTextView showDetailsDescription, @NonNull android.view.View showDetailsSeason, @NonNull com.veltavo.tve.ui.components.views.WatchNowButton watchNowButton) {
        this.rootView = rootView;
        this.myListButton = myListButton;
        this.newBadge = newBadge;
        this.showDetailsDescription = showDetailsDescription;
        this.showDetailsSeason = showDetailsSeason;
        this.watchNowButton = watchNowButton;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowHeroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowHeroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.show_hero, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowHeroBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.myListButton;
            com.veltavo.tve.ui.components.views.MyListButton myListButton = ViewBindings.findChildViewById(rootView, id);
            if (myListButton == null) {
                break missingId;
            }

            id = R.id.newBadge;
            androidx.appcompat.widget.AppCompatTextView newBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBadge == null) {
                break missingId;
            }

            id = R.id.showDetailsDescription;
            androidx.appcompat.widget.AppCompatTextView showDetailsDescription = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsDescription == null) {
                break missingId;
            }

            id = R.id.showDetailsSeason;
            android.view.View showDetailsSeason = ViewBindings.findChildViewById(rootView, id);
            if (showDetailsSeason == null) {
                break missingId;
            }

            id = R.id.watchNowButton;
            com.veltavo.tve.ui.components.views.WatchNowButton watchNowButton = ViewBindings.findChildViewById(rootView, id);
            if (watchNowButton == null) {
                break missingId;
            }
            return new ShowHeroBinding((android.widget.FrameLayout) rootView, myListButton, newBadge, showDetailsDescription, showDetailsSeason, watchNowButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
