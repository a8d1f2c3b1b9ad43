/*
 * Gives typed access to the three child views of the formulaList layout: a progress bar, a
 * FormulaCreationMiniView and a RecyclerView. inflate creates the layout detached, adds it to
 * parent when asked, and calls bind. bind looks the children up in that order and wraps them with
 * the root cast to ConstraintLayout. The first ID not found ends binding with a
 * NullPointerException naming it.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.productItem.formula.FormulaCreationMiniView;


/**
 * Formula list layout.
 */
public final class FormulaListBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ProgressBar progressBar;

  public final FormulaCreationMiniView formulaView;

  public final RecyclerView recyclerView;

  private FormulaListBinding(
      ConstraintLayout root,
      ProgressBar progressBar,
      FormulaCreationMiniView formulaView,
      RecyclerView recyclerView) {
    this.root = root;
    this.progressBar = progressBar;
    this.formulaView = formulaView;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Bind views from XML layout.
   */
  public static FormulaListBinding bind(View view) {
    // Lookup order decides which ID is reported: if both formulaView and recyclerView are missing,
    // the message names formulaView.
    int id = R.id.progressBar;
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
    if (progressBar != null) {
      id = R.id.formulaView;
      FormulaCreationMiniView formulaView = (FormulaCreationMiniView) ViewBindings.findChildViewById(view, id);
      if (formulaView != null) {
        id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
          // The root is cast only after all three children were found, so a root that is not a
          // ConstraintLayout fails with ClassCastException rather than the missing-view error.
          return new FormulaListBinding((ConstraintLayout) view, progressBar, formulaView,
              recyclerView);
        }
      }
    }
    // id still holds the ID whose lookup returned null, since each step reassigns it just before
    // searching.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflate layout with ViewBinding API.
   */
  public static FormulaListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout parameters here; attaching, if requested, is done by addView
    // below and needs a non-null parent.
    View view = inflater.inflate(R.layout.formulaList, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
