/*
 * Wraps the fragment_one_item layout, a LinearLayout row with one ImageView and four TextViews, in
 * a holder whose five child fields are final. inflate loads the layout and delegates to bind. bind
 * resolves each child under the root by id in declaration order and constructs the holder only
 * once all five are found, so no holder exists for a partly bound row. A failed lookup throws a
 * NullPointerException carrying the resource name of the id that failed.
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

public final class FragmentOneItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFilePic;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvFileStatus;

    @NonNull
    public final TextView tvFileTime;

    /**
     * Private constructor, so bind is the only path that creates instances, and it passes every
     * argument non-null.
     */
    private FragmentOneItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFilePic,
            @NonNull TextView tvFileName, @NonNull TextView tvFileSize,
            @NonNull TextView tvFileStatus, @NonNull TextView tvFileTime) {
        this.rootView = rootView;
        this.ivFilePic = ivFilePic;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
        this.tvFileStatus = tvFileStatus;
        this.tvFileTime = tvFileTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOneItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOneItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only shapes the root's LayoutParams here. The actual add
        // happens below, so the result is the same root in both cases. attachToParent set to true
        // with a null parent reaches addView on null.
        View root = inflater.inflate(R.layout.fragment_one_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOneItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Lookups run in the order iv_file_pic, tv_file_name, tv_file_size, tv_file_status,
        // tv_file_time, and each one reassigns id before searching. For example, if tv_file_size
        // and tv_file_time are both absent, the block exits at tv_file_size and that is the id
        // reported.
        missingId: {
            id = R.id.iv_file_pic;
            ImageView ivFilePic = ViewBindings.findChildViewById(rootView, id);
            if (ivFilePic == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_file_size;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            id = R.id.tv_file_status;
            TextView tvFileStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvFileStatus == null) {
                break missingId;
            }

            id = R.id.tv_file_time;
            TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
            if (tvFileTime == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root type throws ClassCastException.
            return new FragmentOneItemBinding((LinearLayout) rootView, ivFilePic, tvFileName,
                    tvFileSize, tvFileStatus, tvFileTime);
        }
        // The integer id is converted to its full resource name so the exception points at the
        // layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
