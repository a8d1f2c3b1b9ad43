/*
 * Binds an onboarding screen whose root is a ScrollView. The screen holds a main button, a
 * CircleIndicator3 page indicator, a pager container, custom link and navigation buttons, a
 * RecyclerView, five TextViews and a ViewPager2. inflate creates the view from
 * R.layout.onboardingScreen and delegates to bind; inflateDetached is inflate with no parent and
 * no attaching. bind resolves twelve children in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. The root is cast to ScrollView only after every lookup
 * succeeds.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;


import com.renravia.labellevie.ui.components.LinkButton;
import com.renravia.labellevie.ui.components.NavigationButton;

import me.relex.circleindicator.CircleIndicator3;

public final class OnboardingScreenBinding implements ViewBinding {
   /**
    * The ScrollView passed to bind; it is both the search root for every lookup and what getRoot
    * returns.
    */
   private final ScrollView rootView;

   public final Button mainButton;

   @NonNull
   public final CircleIndicator3 pageIndicator;

   @NonNull
   public final ConstraintLayout pagerContainer;

   @NonNull
   public final LinkButton linkButton;

   @NonNull
   public final NavigationButton navigationButton;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final TextView headline;

   @NonNull
   public final TextView headlineDetail;

   @NonNull
   public final TextView message;

   @NonNull
   public final TextView messageDetail;

   @NonNull
   public final TextView footnote;

   @NonNull
   public final ViewPager2 source;

   /**
    * Thirteen arguments are taken positionally: the root, then the twelve children in the order
    * bind finds them. Reordering either list would silently swap views of the same type, such as
    * the five TextViews.
    */
   private OnboardingScreenBinding(@NonNull ScrollView rootView, @NonNull Button mainButton, @NonNull CircleIndicator3 pageIndicator, @NonNull ConstraintLayout pagerContainer, @NonNull LinkButton linkButton, @NonNull NavigationButton navigationButton, @NonNull RecyclerView recyclerView, @NonNull TextView headline, @NonNull TextView headlineDetail, @NonNull TextView message, @NonNull TextView messageDetail, @NonNull TextView footnote, @NonNull ViewPager2 source) {
      this.rootView = rootView;
      this.mainButton = mainButton;
      this.pageIndicator = pageIndicator;
      this.pagerContainer = pagerContainer;
      this.linkButton = linkButton;
      this.navigationButton = navigationButton;
      this.recyclerView = recyclerView;
      this.headline = headline;
      this.headlineDetail = headlineDetail;
      this.message = message;
      this.messageDetail = messageDetail;
      this.footnote = footnote;
      this.source = source;
   }

   @NonNull
   public static OnboardingScreenBinding bind(@NonNull View rootView) {
      // i is overwritten before each lookup, so on failure getResourceName turns the last id tried
      // into the name shown in the message. For example, a layout lacking message reports message
      // and never searches messageDetail, footnote or viewPager.
      int i = R.id.mainButton;
      Button button1 = (Button)ViewBindings.findChildViewById(rootView, i);
      if (button1 != null) {
        i = R.id.pageIndicator;
        // The cast assumes the view with this id is a CircleIndicator3; a different widget type
        // fails with ClassCastException rather than the NullPointerException below.
        CircleIndicator3 circleIndicator31 = (CircleIndicator3)ViewBindings.findChildViewById(rootView, i);
        if (circleIndicator31 != null) {
          i = R.id.pagerContainer;
          ConstraintLayout constraintLayout1 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
          if (constraintLayout1 != null) {
            i = R.id.linkButton;
            LinkButton linkButton1 = (LinkButton)ViewBindings.findChildViewById(rootView, i);
            if (linkButton1 != null) {
              i = R.id.navigationButton;
              NavigationButton navigationButton1 = (NavigationButton)ViewBindings.findChildViewById(rootView, i);
              if (navigationButton1 != null) {
                i = R.id.recyclerView;
                RecyclerView recyclerView1 = (RecyclerView)ViewBindings.findChildViewById(rootView, i);
                if (recyclerView1 != null) {
                  i = R.id.headline;
                  TextView textView4 = (TextView)ViewBindings.findChildViewById(rootView, i);
                  if (textView4 != null) {
                    i = R.id.headlineDetail;
                    TextView textView5 = (TextView)ViewBindings.findChildViewById(rootView, i);
                    if (textView5 != null) {
                      i = R.id.message;
                      TextView textView6 = (TextView)ViewBindings.findChildViewById(rootView, i);
                      if (textView6 != null) {
                        i = R.id.messageDetail;
                        TextView textView7 = (TextView)ViewBindings.findChildViewById(rootView, i);
                        if (textView7 != null) {
                          i = R.id.footnote;
                          TextView textView8 = (TextView)ViewBindings.findChildViewById(rootView, i);
                          if (textView8 != null) {
                            // The source field is filled from R.id.viewPager. No id named
                            // source is looked up.
                            i = R.id.viewPager;
                            ViewPager2 viewPager2 = (ViewPager2)ViewBindings.findChildViewById(rootView, i);
                            if (viewPager2 != null)
                              return new OnboardingScreenBinding((ScrollView)rootView, button1, circleIndicator31, constraintLayout1, linkButton1, navigationButton1, recyclerView1, textView4, textView5, textView6, textView7, textView8, viewPager2); 
                          } 
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
      // Reached only when a lookup returned null; getResourceName yields the package:type/name
      // form, so the message identifies the id by name rather than as a bare number.
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static OnboardingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false to inflate keeps the parent for layout params only; the explicit addView
      // then attaches when asked, which requires parent to be non-null.
      View view = inflater.inflate(R.layout.onboardingScreen, parent, false);
      if (attachToParent)
        parent.addView(view); 
      return bind(view);
   }

   @NonNull
   public static OnboardingScreenBinding inflateDetached(@NonNull LayoutInflater inflater) {
      // Without a parent the inflater creates no layout params for the root, so they come from
      // whatever container later adds getRoot.
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
      return this.rootView;
   }
}
