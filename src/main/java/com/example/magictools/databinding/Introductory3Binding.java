/*
 * Wraps the introductory_3 layout and holds only its LinearLayout root, because no child view is
 * bound. inflate inflates the layout and delegates to bind, which validates and casts the root.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.magictools.R;

public final class Introductory3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private Introductory3Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Introductory3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Introductory3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.introductory_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Introductory3Binding bind(@NonNull View rootView) {
        // Null must be caught here, because the cast below lets null through and the holder would
        // then return null from getRoot.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new Introductory3Binding((LinearLayout) rootView);
    }
}
