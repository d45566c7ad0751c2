/*
 * Wraps the fragment_notifications layout, a LinearLayout root holding one ListView, in a holder
 * whose fields are fixed at construction. Both inflate overloads lead into bind, which finds the
 * ListView under the root by id and either builds the holder or throws, naming the id it could not
 * find. bind can also be called directly on a view that was inflated elsewhere.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class FragmentNotificationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView lvNotificationsPath;

    /**
     * Private, so instances come only from bind, and only after every child has been found.
     */
    private FragmentNotificationsBinding(@NonNull LinearLayout rootView,
            @NonNull ListView lvNotificationsPath) {
        this.rootView = rootView;
        this.lvNotificationsPath = lvNotificationsPath;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so that the root's layout attributes become
        // matching LayoutParams. Adding to the parent is a separate step, so attachToParent set to
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.lv_notifications_path;
            ListView lvNotificationsPath = ViewBindings.findChildViewById(rootView, id);
            if (lvNotificationsPath == null) {
                break missingId;
            }

            // The root must be a LinearLayout, because any other type fails this cast.
            return new FragmentNotificationsBinding((LinearLayout) rootView, lvNotificationsPath);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
