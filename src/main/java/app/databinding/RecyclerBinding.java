/*
 * Binds the recycler layout, a FrameLayout root with one RecyclerView child. inflate creates the
 * tree, and bind looks up item_list, returning the holder or throwing if that child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class RecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  private RecyclerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached keeps the returned root as the FrameLayout itself; the add below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; the check and the failure path sit inline.
    int id = R.id.item_list;
    RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
    if (itemList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RecyclerBinding((FrameLayout) rootView, itemList);
  }
}
