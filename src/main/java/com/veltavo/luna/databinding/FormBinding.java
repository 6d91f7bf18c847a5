/*
 * Binds a form card to typed references. bind looks up seventeen child views under the given root
 * by id, one after another, and hands them to the constructor with the root, cast to CardView. The
 * fields mix TextInputEditText, TextInputLayout, EditText, AutoCompleteTextView and one Button.
 * The first id that finds no view is turned into its resource name and thrown as a
 * NullPointerException, so no half-filled binding is ever returned.
 */
package com.veltavo.luna.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for a card holding a form.
 */
public final class FormBinding implements ViewBinding {
    /**
     * getRoot returns this field. When the binding is built by bind, it is the view bind received,
     * cast to CardView.
     */
    @NonNull
    public final CardView root;
    @NonNull
    public final TextInputEditText firstInput;
    @NonNull
    public final TextInputLayout firstLayout;
    @NonNull
    public final TextInputEditText secondInput;
    @NonNull
    public final TextInputLayout secondLayout;
    @NonNull
    public final EditText thirdEdit;
    @NonNull
    public final TextInputLayout thirdLayout;
    @NonNull
    public final TextInputEditText fourthInput;
    @NonNull
    public final TextInputLayout fourthLayout;
    /**
     * As AutoCompleteTextView, both dropdown fields take a ListAdapter for their suggestions
     * through setAdapter.
     */
    @NonNull
    public final AutoCompleteTextView firstDropdown;
    @NonNull
    public final TextInputLayout fifthLayout;
    @NonNull
    public final EditText fourthEdit;
    @NonNull
    public final TextInputLayout sixthLayout;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextInputLayout seventhLayout;
    @NonNull
    public final AutoCompleteTextView secondDropdown;
    @NonNull
    public final EditText fifthEdit;
    @NonNull
    public final TextInputLayout eighthLayout;

    /**
     * Arguments are positional and many share a type: eight TextInputLayout, three
     * TextInputEditText and three EditText. A swapped pair still compiles but binds the wrong
     * views, so keep this order in step with the fields and with the call at the end of bind.
     */
    public FormBinding(
            @NonNull CardView root,
            @NonNull TextInputEditText firstInput,
            @NonNull TextInputLayout firstLayout,
            @NonNull TextInputEditText secondInput,
            @NonNull TextInputLayout secondLayout,
            @NonNull EditText thirdEdit,
            @NonNull TextInputLayout thirdLayout,
            @NonNull TextInputEditText fourthInput,
            @NonNull TextInputLayout fourthLayout,
            @NonNull AutoCompleteTextView firstDropdown,
            @NonNull TextInputLayout fifthLayout,
            @NonNull EditText fourthEdit,
            @NonNull TextInputLayout sixthLayout,
            @NonNull Button submitButton,
            @NonNull TextInputLayout seventhLayout,
            @NonNull AutoCompleteTextView secondDropdown,
            @NonNull EditText fifthEdit,
            @NonNull TextInputLayout eighthLayout
    ) {
        this.root = root;
        this.firstInput = firstInput;
        this.firstLayout = firstLayout;
        this.secondInput = secondInput;
        this.secondLayout = secondLayout;
        this.thirdEdit = thirdEdit;
        this.thirdLayout = thirdLayout;
        this.fourthInput = fourthInput;
        this.fourthLayout = fourthLayout;
        this.firstDropdown = firstDropdown;
        this.fifthLayout = fifthLayout;
        this.fourthEdit = fourthEdit;
        this.sixthLayout = sixthLayout;
        this.submitButton = submitButton;
        this.seventhLayout = seventhLayout;
        this.secondDropdown = secondDropdown;
        this.fifthEdit = fifthEdit;
        this.eighthLayout = eighthLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // id keeps the last id tried. After a break out of the labelled block, it is exactly the
        // id whose view was not found, which the message below reports.
        @SuppressLint("ResourceType") int id;
        missingId:
        {
            // Lookups run in field order and stop at the first gap. When several views are absent,
            // only the earliest one in this sequence is named.
            id = IdResources.getAdCounter;
            // findChildViewById returns the declared type through an unchecked cast. An id that
            // points at a view of another class therefore fails with ClassCastException on this
            // assignment, not with the missing-view message.
            TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = IdResources.getCountdownLabel;
            TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = IdResources.userTrackingUseCase;
            TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = IdResources.measureTime;
            TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = IdResources.formatter;
            // EditText here also accepts its subclasses, so the view behind this id may be any
            // EditText, TextInputEditText included.
            EditText thirdEdit = ViewBindings.findChildViewById(rootView, id);
            if (thirdEdit == null) {
                break missingId;
            }

            id = IdResources.timeFormatter;
            TextInputLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = IdResources.adPositionLiveData;
            TextInputEditText fourthInput = ViewBindings.findChildViewById(rootView, id);
            if (fourthInput == null) {
                break missingId;
            }

            // Every id comes from IdResources. If a view is removed from the layout or its id
            // changed without the matching constant, the chain stops at that step with the
            // missing-view error.
            id = IdResources.fourthLayout;
            TextInputLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = IdResources.onPlaybackProgress;
            AutoCompleteTextView firstDropdown = ViewBindings.findChildViewById(rootView, id);
            if (firstDropdown == null) {
                break missingId;
            }

            id = IdResources.dispatchProgress;
            TextInputLayout fifthLayout = ViewBindings.findChildViewById(rootView, id);
            if (fifthLayout == null) {
                break missingId;
            }

            id = IdResources.fourthEdit;
            EditText fourthEdit = ViewBindings.findChildViewById(rootView, id);
            if (fourthEdit == null) {
                break missingId;
            }

            id = IdResources.sixthLayout;
            TextInputLayout sixthLayout = ViewBindings.findChildViewById(rootView, id);
            if (sixthLayout == null) {
                break missingId;
            }

            // This is the one Button in the form; like every other step, its absence aborts the
            // whole bind.
            id = IdResources.resolveStreamPosition;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = IdResources.getAdPosition;
            TextInputLayout seventhLayout = ViewBindings.findChildViewById(rootView, id);
            if (seventhLayout == null) {
                break missingId;
            }

            id = IdResources.stopAd;
            AutoCompleteTextView secondDropdown = ViewBindings.findChildViewById(rootView, id);
            if (secondDropdown == null) {
                break missingId;
            }

            id = IdResources.hideBraneLio;
            EditText fifthEdit = ViewBindings.findChildViewById(rootView, id);
            if (fifthEdit == null) {
                break missingId;
            }

            id = IdResources.createEventStreamKey;
            TextInputLayout eighthLayout = ViewBindings.findChildViewById(rootView, id);
            if (eighthLayout == null) {
                break missingId;
            }

            // The root must itself be a CardView. Any other type throws ClassCastException here,
            // after all lookups have passed.
            return new FormBinding((CardView) rootView, firstInput, firstLayout, secondInput,
                    secondLayout, thirdEdit, thirdLayout, fourthInput, fourthLayout, firstDropdown,
                    fifthLayout, fourthEdit, sixthLayout, submitButton, seventhLayout, secondDropdown,
                    fifthEdit, eighthLayout);
        }
        // getResourceName maps the int id back to its name for the message. An id the resources do
        // not know makes this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
