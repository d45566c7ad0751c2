/*
 * Binds a LinearLayout-rooted layout that contains a single ListView. inflate creates the tree and
 * passes it to bind. bind finds the ListView by id and returns the binding, or throws a
 * NullPointerException naming the id when the view is absent.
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

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvDashboardFilePath;

  /**
   * Both references are stored as given; bind has already checked that the ListView is non-null.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvDashboardFilePath) {
    this.rootView = rootView;
    this.lvDashboardFilePath = lvDashboardFilePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root; with true the
    // inflater would return the parent, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lv_dashboard_file_path;
      // The lookup searches the views under rootView for lv_dashboard_file_path, so the root
      // itself is not a candidate.
      ListView lvDashboardFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lvDashboardFilePath == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // though the ListView was found.
      return new FragmentDashboardBinding((LinearLayout) rootView, lvDashboardFilePath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
