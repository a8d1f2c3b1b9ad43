/*
 * Binds a LinearLayout that holds a title TextView, an OnboardingPromoCodesPagerView and a
 * ViewPager2. inflate creates it from R.layout.promoCodesPager and passes it to bind. bind looks
 * up the three children in order and throws a NullPointerException naming the first missing one.
 * The contentLayout field is not a child: bind stores the root in it, so contentLayout and getRoot
 * return the same object.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;


import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodesPagerView;

public final class PromoCodesPagerBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final LinearLayout contentLayout;

   @NonNull
   public final OnboardingPromoCodesPagerView promoCodesPager;

   /**
    * source is filled from R.id.pagerTitle, and view is filled from R.id.viewPager.
    */
   @NonNull
   public final TextView source;

   @NonNull
   public final ViewPager2 view;

   private PromoCodesPagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull TextView source, @NonNull OnboardingPromoCodesPagerView promoCodesPager, @NonNull ViewPager2 view) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.source = source;
      this.promoCodesPager = promoCodesPager;
      this.view = view;
   }

   @NonNull
   public static PromoCodesPagerBinding bind(@NonNull View rootView) {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once, before any child is checked; the same object is passed as both
      // rootView and contentLayout.
      LinearLayout linearLayout = (LinearLayout)rootView;
      int i = R.id.pagerTitle;
      TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView != null) {
        i = R.id.promoCodesPager;
        OnboardingPromoCodesPagerView onboardingPromoCodesPagerView = (OnboardingPromoCodesPagerView)ViewBindings.findChildViewById(rootView, i);
        if (onboardingPromoCodesPagerView != null) {
          i = R.id.viewPager;
          ViewPager2 viewPager2 = (ViewPager2)ViewBindings.findChildViewById(rootView, i);
          if (viewPager2 != null)
            return new PromoCodesPagerBinding(linearLayout, linearLayout, textView, onboardingPromoCodesPagerView, viewPager2); 
        } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static PromoCodesPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is handled by the explicit addView below, so a true value with a null
      // parent throws NullPointerException there.
      View view = inflater.inflate(R.layout.promoCodesPager, parent, false);
      if (attachToParent)
        parent.addView(view); 
      return bind(view);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
