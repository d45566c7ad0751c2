/*
 * Wraps the fragment_notifications_one_item layout, a LinearLayout root with an ImageView and a
 * TextView, in a holder fixed at construction. Both inflate overloads inflate the layout and hand
 * the root to bind. bind must find both children by id before it builds the holder. A missing
 * child stops the lookup and raises a NullPointerException naming that child's id.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class FragmentNotificationsOneItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivOtherPic;

    @NonNull
    public final TextView tvOtherName;

    private FragmentNotificationsOneItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivOtherPic, @NonNull TextView tvOtherName) {
        this.rootView = rootView;
        this.ivOtherPic = ivOtherPic;
        this.tvOtherName = tvOtherName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsOneItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationsOneItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false still gives the root LayoutParams from that
        // parent. The addView below runs only when attachToParent is true, and then parent must
        // not be null.
        View root = inflater.inflate(R.layout.fragment_notifications_one_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationsOneItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Children are checked in a fixed order, iv_other_pic then tv_other_name, and id always
        // holds the one being checked. If both are missing, the message names only iv_other_pic.
        missingId: {
            id = R.id.iv_other_pic;
            ImageView ivOtherPic = ViewBindings.findChildViewById(rootView, id);
            if (ivOtherPic == null) {
                break missingId;
            }

            id = R.id.tv_other_name;
            TextView tvOtherName = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherName == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with another root type throws
            // ClassCastException here.
            return new FragmentNotificationsOneItemBinding((LinearLayout) rootView, ivOtherPic,
                    tvOtherName);
        }
        // The resource name, in package:type/entry form, makes the failure readable instead of
        // showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
