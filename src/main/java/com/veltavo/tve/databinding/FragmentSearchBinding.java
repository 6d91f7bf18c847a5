/*
 * Holds references to the required views of the fragment_search layout. These are an app bar, a
 * coordinator layout, a progress bar, a SearchBar widget, content and results containers, an error
 * text view, and a nested SearchToolbarBinding. inflate builds the tree and passes it to bind,
 * which checks eight ids in order and throws with the resource name of the first one absent. The
 * toolbar is bound last, through SearchToolbarBinding.bind, just before the private constructor
 * runs.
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
 * Binding for the fragment_search layout, as the view binding generator writes it.
 */
public final class FragmentSearchBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot. Its type is fixed by the FrameLayout
     * cast in bind.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout barLayout;

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    @NonNull
    public final android.widget.ProgressBar progressBarSearch;

    /**
     * The lookup result is cast to this widget type at assignment. A view of another class under
     * this id therefore throws ClassCastException in bind.
     */
    @NonNull
    public final com.veltavo.tve.ui.components.views.component.SearchBar searchBar;

    @NonNull
    public final android.widget.FrameLayout searchContent;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView searchErrorText;

    @NonNull
    public final android.widget.FrameLayout searchResultsContainer;

    /**
     * A nested binding built from the view found under R.id.searchToolbar, not that view itself.
     */
    @NonNull
    public final SearchToolbarBinding searchToolbar;


    private FragmentSearchBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout barLayout, @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, @NonNull android.widget.ProgressBar progressBarSearch, @NonNull com.veltavo.tve.ui.components.views.component.SearchBar searchBar, @NonNull android.widget.FrameLayout searchContent, @NonNull androidx.appcompat.widget.AppCompatTextView searchErrorText, @NonNull android.widget.FrameLayout searchResultsContainer, @NonNull SearchToolbarBinding searchToolbar) {
        this.rootView = rootView;
        this.barLayout = barLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.progressBarSearch = progressBarSearch;
        this.searchBar = searchBar;
        this.searchContent = searchContent;
        this.searchErrorText = searchErrorText;
        this.searchResultsContainer = searchResultsContainer;
        this.searchToolbar = searchToolbar;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container layout params are applied and the view is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView call, so the inflater returns this layout's own root
        // and bind searches it. A true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up; after a break it identifies the missing view for the
        // message.
        int id;
        missingId:
        {
            id = R.id.barLayout;
            com.google.android.material.appbar.AppBarLayout barLayout = ViewBindings.findChildViewById(rootView, id);
            if (barLayout == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.progressBarSearch;
            android.widget.ProgressBar progressBarSearch = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSearch == null) {
                break missingId;
            }

            id = R.id.searchBar;
            com.veltavo.tve.ui.components.views.component.SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.searchContent;
            android.widget.FrameLayout searchContent = ViewBindings.findChildViewById(rootView, id);
            if (searchContent == null) {
                break missingId;
            }

            id = R.id.searchErrorText;
            androidx.appcompat.widget.AppCompatTextView searchErrorText = ViewBindings.findChildViewById(rootView, id);
            if (searchErrorText == null) {
                break missingId;
            }

            id = R.id.searchResultsContainer;
            android.widget.FrameLayout searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsContainer == null) {
                break missingId;
            }

            // Checked last, so a missing toolbar is reported only after the seven views before it
            // were found. The nested bind runs only once the toolbar view exists.
            id = R.id.searchToolbar;
            View searchToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbarView == null) {
                break missingId;
            }
            SearchToolbarBinding searchToolbar = SearchToolbarBinding.bind(searchToolbarView);
            // The root handed to bind must be a FrameLayout, or this cast throws
            // ClassCastException.
            return new FragmentSearchBinding((android.widget.FrameLayout) rootView, barLayout, coordinatorLayout, progressBarSearch, searchBar, searchContent, searchErrorText, searchResultsContainer, searchToolbar);
        }
        // Example: if searchContent were missing, the four earlier lookups pass and id equals
        // R.id.searchContent, so the message names it. The toolbar's nested bind never runs in
        // that case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
