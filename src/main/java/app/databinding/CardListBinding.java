/*
 * Holds typed references to the views of the card_list layout so callers need no per-view lookups.
 * inflate creates the layout and hands its root to bind, which finds the card, progress bar, list
 * and two text views by ID in a fixed order and fails on the first one that is absent. Fields are
 * set once in the private constructor, and getRoot returns the ConstraintLayout that bind was
 * given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import com.renravia.labellevie.R;

public final class CardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Bound from the cardProgressBar ID, and the two texts from cardTitleText and cardSubtitleText,
   * so error messages use those ID names.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private CardListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach false so the inflater can still use the parent's layout
    // params for the root, while adding it is left to the check below; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it holds the first ID not found; e.g. with
    // the card present but cardProgressBar absent, the message ends with the resource name of
    // cardProgressBar.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cardRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.cardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cardSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; another root type throws a
      // ClassCastException instead of the missing-view error.
      return new CardListBinding((ConstraintLayout) rootView, cardView, progressBar, recycler,
          titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
