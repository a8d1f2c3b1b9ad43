/*
 * Binds a panel layout rooted at a ConstraintLayout and exposes its action button, icon, divider
 * and two text views. inflate creates the view tree and passes its root to bind. bind resolves the
 * five children one after another and stops at the first one that is missing. The root is exposed
 * twice, through getRoot and through container.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class DetailPanelBinding implements ViewBinding {
    private final ConstraintLayout root;

  @NonNull
    public final Button actionButton;

  /**
   * This is the same object as the root, because bind passes the cast rootView for both
   * constructor arguments.
   */
  @NonNull
    public final ConstraintLayout container;

  @NonNull
    public final ImageView icon;

  @NonNull
    public final View divider;

  @NonNull
    public final TextView primaryText;

  @NonNull
    public final TextView secondaryText;

    private DetailPanelBinding(ConstraintLayout root, Button actionButton,
        ConstraintLayout container, ImageView icon, View divider, TextView primaryText,
        TextView secondaryText) {
        this.root = root;
        this.actionButton = actionButton;
        this.container = container;
        this.icon = icon;
        this.divider = divider;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.detailPanel;
        View root = inflater.inflate(id, parent, false);
        // A true attachToParent needs a non-null parent. The view is added only after inflation,
        // so bind always gets the panel's own root.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
        @IdRes int id = R.id.detailActionButtonId;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
          // The root is cast only after the action button is found. A layout without
          // detailActionButtonId therefore fails with the missing-view exception before any
          // ClassCastException on a non-ConstraintLayout root.
          ConstraintLayout container = (ConstraintLayout) rootView;

          id = R.id.detailIconId;
          ImageView icon = ViewBindings.findChildViewById(rootView, id);
          if (icon != null) {
            id = R.id.detailDividerId;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
              id = R.id.primaryTextId;
              TextView primaryText = ViewBindings.findChildViewById(rootView, id);
              if (primaryText != null) {
                id = R.id.secondaryTextId;
                TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
                if (secondaryText != null) {
                  return new DetailPanelBinding(container, actionButton, container, icon,
                      divider, primaryText, secondaryText);
                }
              }
            }
          }
        }
        // This is reached with id holding the first ID whose lookup returned null. For example, it
        // holds detailDividerId when the button and icon exist but the divider does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
