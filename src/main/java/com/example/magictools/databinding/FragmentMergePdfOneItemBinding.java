/*
 * Binds a LinearLayout-rooted layout that pairs a CheckBox with an ImageView and three TextViews.
 * inflate creates the tree and hands it to bind. bind looks the five views up by id in a fixed
 * order and returns a binding only if all are present. Otherwise it throws a NullPointerException
 * naming the first absent id. The public fields keep direct references to these views for as long
 * as the binding is held.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class FragmentMergePdfOneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only CheckBox in the layout and the first view bind looks up; if it is missing, no other
   * child is searched for.
   */
  @NonNull
  public final CheckBox cbChooseFile;

  @NonNull
  public final ImageView ivFilePic;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileTime;

  /**
   * Parameter order matches the call in bind. The three TextView parameters share a type, so
   * swapping two of them would compile but wire the wrong views.
   */
  private FragmentMergePdfOneItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbChooseFile, @NonNull ImageView ivFilePic, @NonNull TextView tvFileName,
      @NonNull TextView tvFileSize, @NonNull TextView tvFileTime) {
    this.rootView = rootView;
    this.cbChooseFile = cbChooseFile;
    this.ivFilePic = ivFilePic;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvFileTime = tvFileTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMergePdfOneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergePdfOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, and the optional parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_merge_pdf_one_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMergePdfOneItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_choose_file;
      // The generic lookup result is cast on assignment, so an id bound to a non-CheckBox view
      // throws ClassCastException rather than reaching the missing-view path.
      CheckBox cbChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (cbChooseFile == null) {
        break missingId;
      }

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

      // tv_file_time is checked last. If it alone is missing, the four views already found are
      // discarded when the exception is thrown.
      id = R.id.tv_file_time;
      TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here
      // after all lookups have passed.
      return new FragmentMergePdfOneItemBinding((LinearLayout) rootView, cbChooseFile, ivFilePic,
          tvFileName, tvFileSize, tvFileTime);
    }
    // For a missing cb_choose_file the message ends in ":id/cb_choose_file". An id with no
    // resource entry makes getResourceName throw its own exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
