/*
 * Wraps the introductory_1 layout, which exposes no child views, so the holder keeps only its
 * LinearLayout root. inflate loads the layout, and bind checks and casts the root without any
 * child lookups.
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

public final class Introductory1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private Introductory1Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Introductory1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Introductory1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.introductory_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Introductory1Binding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, and casting null succeeds. Without this check, a
        // null argument would produce a holder whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout throws ClassCastException here.
        return new Introductory1Binding((LinearLayout) rootView);
    }
}
