/*
 * Wraps the welcome layout, a ConstraintLayout root with one TextView, in a holder fixed at
 * construction. inflate loads the layout and passes the root to bind. bind finds the TextView by
 * id, then exposes the root a second time as welcomeContainer. A missing TextView ends in a
 * NullPointerException naming its id.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class WelcomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvSkip;

    /**
     * Same object as rootView, because bind assigns the root itself here.
     */
    @NonNull
    public final ConstraintLayout welcomeContainer;

    private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSkip,
            @NonNull ConstraintLayout welcomeContainer) {
        this.rootView = rootView;
        this.tvSkip = tvSkip;
        this.welcomeContainer = welcomeContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When given, the parent shapes only the root's LayoutParams. Attaching is done afterwards
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            // No lookup is needed, because this view is the root. If the root is not a
            // ConstraintLayout, this cast throws before the holder is built.
            ConstraintLayout welcomeContainer = (ConstraintLayout) rootView;

            return new WelcomeBinding((ConstraintLayout) rootView, tvSkip, welcomeContainer);
        }
        // The id is turned into its full resource name so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
