/*
 * Binds season_selector, a FrameLayout root around one required season text view, into a holder
 * with a final reference to that view. inflate builds the tree and passes its root to bind. bind
 * throws a NullPointerException naming the R.id.seasonText resource when that view is absent.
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
 * Binding for the season_selector layout, as the view binding generator writes it.
 */
public final class SeasonSelectorBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView seasonText;


    private SeasonSelectorBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView seasonText) {
        this.rootView = rootView;
        this.seasonText = seasonText;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeasonSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeasonSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attach false and then calling addView makes bind receive the FrameLayout root
        // rather than the parent. A null parent with attachToParent set to true fails at addView.
        View root = inflater.inflate(R.layout.season_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeasonSelectorBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.seasonText;
            androidx.appcompat.widget.AppCompatTextView seasonText = ViewBindings.findChildViewById(rootView, id);
            if (seasonText == null) {
                break missingId;
            }
            // The cast throws ClassCastException unless the root is a FrameLayout. It is reached
            // only once seasonText has been found.
            return new SeasonSelectorBinding((android.widget.FrameLayout) rootView, seasonText);
        }
        // getResourceName expands the saved int id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
