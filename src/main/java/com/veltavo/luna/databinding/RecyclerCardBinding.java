/*
 * Binds a card that holds one RecyclerView. bind finds the list by id under the given root and
 * wraps it with the root, cast to CardView. When the list is absent, it throws a
 * NullPointerException naming the id.
 */
package com.veltavo.luna.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;

/**
 * A view binding class for a card holding a list.
 */
public final class RecyclerCardBinding implements ViewBinding {
    @NonNull
    public final CardView root;
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerCardBinding(
            @NonNull CardView root,
            @NonNull RecyclerView recyclerView
    ) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerCardBinding bind(@NonNull View rootView) {
        // After a break, id still holds the id just tried, which is what the error message
        // reports.
        @SuppressLint("ResourceType") int id;
        missingId:
        {
            id = IdResources.logPlaybackError;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must itself be a CardView; otherwise this cast throws ClassCastException.
            return new RecyclerCardBinding((CardView) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
