/*
 * Holds typed references to the onboarding promo screen under a ConstraintLayout root. These cover
 * an app bar with a collapsing toolbar, a title, an image, a page indicator, two recycler lists,
 * scroll content, a promo codes view and a nested toolbar layout. inflate creates the layout and
 * defers to bind, which checks eleven ids in a fixed order and throws on the first missing one.
 * The last id is a nested layout whose view goes to CategoryToolbarBinding.bind, so that field
 * holds a binding, not a view.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodesView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import me.relex.circleindicator.CircleIndicator2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingPromoBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the view passed to bind, not the contentRoot field.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A second ConstraintLayout, distinct from rootView: it is found by id under the root, whereas
   * rootView is the argument given to bind.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final CircleIndicator2 pageIndicator;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final OnboardingPromoCodesView promoCodesView;

  /**
   * Holds the nested toolbar layout's own binding; its views are reached through this object.
   */
  @NonNull
  public final CategoryToolbarBinding includedBinding;

  /**
   * Private; bind is the only caller and has checked every argument first.
   */
  private OnboardingPromoBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout contentRoot, @NonNull CircleIndicator2 pageIndicator,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull NestedScrollView scrollContent, @NonNull TextView titleView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView imageView,
      @NonNull OnboardingPromoCodesView promoCodesView, @NonNull CategoryToolbarBinding includedBinding) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentRoot = contentRoot;
    this.pageIndicator = pageIndicator;
    this.firstList = firstList;
    this.secondList = secondList;
    this.scrollContent = scrollContent;
    this.titleView = titleView;
    this.collapsingToolbar = collapsingToolbar;
    this.imageView = imageView;
    this.promoCodesView = promoCodesView;
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the new root itself for bind, while parent still shapes its layout
    // params.
    View root = inflater.inflate(R.layout.onboarding_promo, parent, false);
    // Attaching needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPromoBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still names the lookup that failed.
    int id;
    // A break at the first null lookup skips every later id; the return inside is reached only if
    // all eleven are present.
    missingId: {
      id = R.id.onboarding_app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.onboarding_content;
      // The cast runs before the null check, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout contentRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.onboarding_page_indicator;
      CircleIndicator2 pageIndicator = (CircleIndicator2) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.onboarding_first_list;
      RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.onboarding_second_list;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.onboarding_scroll;
      NestedScrollView scrollContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.onboarding_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.onboarding_collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.onboarding_image;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.onboarding_promo_codes;
      OnboardingPromoCodesView promoCodesView = (OnboardingPromoCodesView) ViewBindings.findChildViewById(rootView, id);
      if (promoCodesView == null) {
        break missingId;
      }

      id = R.id.onboarding_included;
      // Fetched as a plain View because CategoryToolbarBinding.bind does the typing of the nested
      // layout's contents.
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The nested bind runs only after all ten direct views have been found, so a missing direct
      // view is always reported before the nested layout is examined.
      CategoryToolbarBinding includedBinding_ = CategoryToolbarBinding.bind(includedBinding);

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new OnboardingPromoBinding((ConstraintLayout) rootView, appBar, contentRoot,
          pageIndicator, firstList, secondList, scrollContent, titleView, collapsingToolbar,
          imageView, promoCodesView, includedBinding_);
    }
    // The name has the form package:type/entry; a missing app bar yields a message ending in
    // id/onboarding_app_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
