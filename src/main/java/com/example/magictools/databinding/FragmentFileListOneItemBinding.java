/*
 * Binds a LinearLayout-rooted layout made of one ImageView and four TextViews, giving callers
 * typed fields for them. Inflation goes through bind, which resolves each child by id in a fixed
 * order and builds the binding only when all five exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id that was not found. Calling bind
 * again on an already inflated root repeats the lookups.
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

public final class FragmentFileListOneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only ImageView here; the other four fields are TextViews, and bind assigns each lookup to
   * a variable of the matching type.
   */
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
   * Parameter order matches the call in bind. Four of the parameters share the type TextView, so a
   * swapped pair would still compile but wire the wrong views.
   */
  private FragmentFileListOneItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFilePic, @NonNull TextView tvFileName, @NonNull TextView tvFileSize,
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
  public static FragmentFileListOneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileListOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, provides layout params only; the explicit addView below is what attaches
    // the view.
    View root = inflater.inflate(R.layout.fragment_file_list_one_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileListOneItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_file_pic;
      // findChildViewById is generic, so the assignment casts the result. An id that points to a
      // view of another type throws ClassCastException here rather than being treated as missing.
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

      // tv_file_time is checked last. If it alone is missing, the four earlier lookups have
      // already run and their results are discarded.
      id = R.id.tv_file_time;
      TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTime == null) {
        break missingId;
      }

      return new FragmentFileListOneItemBinding((LinearLayout) rootView, ivFilePic, tvFileName,
          tvFileSize, tvFileStatus, tvFileTime);
    }
    // If tv_file_status and tv_file_time are both missing, only tv_file_status is reported,
    // because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
