/*
 * Inflates the activity_list_view layout, with a LinearLayout root, and keeps references to a
 * ListView and to a radio group with three radio buttons. The inflate overloads build the tree and
 * pass its root to bind. bind looks up each view by ID in order, stops at the first one that is
 * missing and throws, so an instance always has all five children. The buttons and the group are
 * found separately, and bind does not check that the buttons sit inside the group.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class ActivityListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvHomeFilePath;

  @NonNull
  public final RadioButton rbQq;

  @NonNull
  public final RadioButton rbRecent;

  @NonNull
  public final RadioButton rbWx;

  @NonNull
  public final RadioGroup rgFileSource;

  private ActivityListViewBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvHomeFilePath, @NonNull RadioButton rbQq,
      @NonNull RadioButton rbRecent, @NonNull RadioButton rbWx,
      @NonNull RadioGroup rgFileSource) {
    this.rootView = rootView;
    this.lvHomeFilePath = lvHomeFilePath;
    this.rbQq = rbQq;
    this.rbRecent = rbRecent;
    this.rbWx = rbWx;
    this.rgFileSource = rgFileSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListViewBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before every lookup lets the error path report exactly the view that failed. If
      // rb_recent is missing, for example, rb_wx and rg_file_source are never looked up.
      id = R.id.lv_home_file_path;
      ListView lvHomeFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lvHomeFilePath == null) {
        break missingId;
      }

      id = R.id.rb_qq;
      RadioButton rbQq = ViewBindings.findChildViewById(rootView, id);
      if (rbQq == null) {
        break missingId;
      }

      id = R.id.rb_recent;
      RadioButton rbRecent = ViewBindings.findChildViewById(rootView, id);
      if (rbRecent == null) {
        break missingId;
      }

      id = R.id.rb_wx;
      RadioButton rbWx = ViewBindings.findChildViewById(rootView, id);
      if (rbWx == null) {
        break missingId;
      }

      id = R.id.rg_file_source;
      RadioGroup rgFileSource = ViewBindings.findChildViewById(rootView, id);
      if (rgFileSource == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityListViewBinding((LinearLayout) rootView, lvHomeFilePath, rbQq, rbRecent,
          rbWx, rgFileSource);
    }
    // Entered only by a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
