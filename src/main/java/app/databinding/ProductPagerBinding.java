/*
 * Wraps a product pager layout whose root is a LinearLayout and gives typed access to eighteen
 * child views. These include text views for title, prices, stock, rating, reviews and badge; add
 * and menu buttons; a page indicator; a ViewPager2; a tab bar; an inner header layout; quantity
 * and select components; and a constraint barrier. inflate builds the productPager layout without
 * attaching it, adds it to the parent only when asked, and passes it to bind. bind looks up each
 * child in a fixed order and returns a binding only when all eighteen are present; otherwise it
 * throws with the resource name of the first missing ID.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;


import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsLgep;
import com.renravia.labellevie.ui.components.productItem.ProductSelectButton;

import me.relex.circleindicator.CircleIndicator3;

public final class ProductPagerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * A Barrier is a View subclass, so the same ID lookup used for the other children finds it.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView counterText;

  /**
   * An inner LinearLayout found by ID, separate from the LinearLayout root.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final CircleIndicator3 pageIndicator;

  /**
   * Bound from the ID productPriceText, not from an ID named priceText.
   */
  @NonNull
  public final TextView priceText;

  /**
   * A custom component type; a view with this ID of a different class fails the cast in bind.
   */
  @NonNull
  public final ProductQuantityButtonsLgep quantityButtons;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView reviewText;

  @NonNull
  public final ProductSelectButton selectButton;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView stockText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayoutCompat tabBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView subtitleText;

  /**
   * Parameter order matches the lookup order in bind, after rootView. Nine parameters share the
   * TextView type, so a swapped argument would compile silently and bind the wrong view.
   */
  private ProductPagerBinding(@NonNull LinearLayout rootView, @NonNull TextView counterText,
      @NonNull Button addButton, @NonNull ImageButton menuButton,
      @NonNull CircleIndicator3 pageIndicator, @NonNull TextView titleText,
      @NonNull LinearLayout headerLayout, @NonNull TextView subtitleText,
      @NonNull ViewPager2 viewPager, @NonNull LinearLayoutCompat tabBar,
      @NonNull TextView priceText, @NonNull TextView oldPriceText, @NonNull TextView stockText,
      @NonNull ProductQuantityButtonsLgep quantityButtons, @NonNull ProductSelectButton selectButton,
      @NonNull TextView ratingText, @NonNull TextView reviewText, @NonNull TextView badgeText,
      @NonNull Barrier contentBarrier) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.contentBarrier = contentBarrier;
    this.badgeText = badgeText;
    this.counterText = counterText;
    this.headerLayout = headerLayout;
    this.menuButton = menuButton;
    this.pageIndicator = pageIndicator;
    this.priceText = priceText;
    this.quantityButtons = quantityButtons;
    this.ratingText = ratingText;
    this.reviewText = reviewText;
    this.selectButton = selectButton;
    this.oldPriceText = oldPriceText;
    this.stockText = stockText;
    this.titleText = titleText;
    this.tabBar = tabBar;
    this.viewPager = viewPager;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters suited to parent
    // while leaving it unattached until the flag is checked.
    View root = inflater.inflate(R.layout.productPager, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // counterText is checked first. If counterText and badgeText were both missing, the
      // exception would name counterText, because the break leaves the block at the first failure.
      id = R.id.counterText;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      // The indicator comes from an outside library. As with every lookup here, the variable's
      // declared type decides the cast of the generic result.
      CircleIndicator3 pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A ViewPager2 found by ID. Only its presence and type are checked here; nothing is
      // configured on it.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayoutCompat tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.productPriceText;
      // This lookup uses productPriceText, which feeds the priceText field.
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.oldPriceText;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.stockText;
      TextView stockText = ViewBindings.findChildViewById(rootView, id);
      if (stockText == null) {
        break missingId;
      }

      id = R.id.quantityButtons;
      ProductQuantityButtonsLgep quantityButtons = ViewBindings.findChildViewById(rootView, id);
      if (quantityButtons == null) {
        break missingId;
      }

      id = R.id.selectButton;
      ProductSelectButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.reviewText;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.contentBarrier;
      // The last lookup. Reaching the return below means all eighteen children were found.
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Arguments follow the constructor's parameter order,
      // which here matches the lookup order.
      return new ProductPagerBinding((LinearLayout) rootView, counterText, addButton, menuButton,
          pageIndicator, titleText, headerLayout, subtitleText, viewPager, tabBar, priceText,
          oldPriceText, stockText, quantityButtons, selectButton, ratingText, reviewText, badgeText,
          contentBarrier);
    }
    // id holds the ID of the failed lookup. getResourceName gives its package:type/name form,
    // which is appended to the message of the NullPointerException thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
