/*
 * Binds a ConstraintLayout screen containing a top text and image, a ListView, a footer
 * LinearLayout with its text, and a content wrapper LinearLayout. inflate creates the view from
 * R.layout.listScreen without attaching, adds it to the parent if asked, then delegates to bind.
 * bind resolves the six children in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names it. getRoot returns the bound root.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ListScreenBinding3 implements ViewBinding {
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView topImage;

   @NonNull
   public final LinearLayout listFooter;

   @NonNull
   public final TextView topText;

   @NonNull
   public final TextView footerText;

   @NonNull
   public final LinearLayout contentWrapper;

   @NonNull
   public final ListView listView;

   /**
    * Parameters follow the lookup order in bind (topText before topImage), not the field
    * declaration order, so the positional call in bind must match this list.
    */
   private ListScreenBinding3(@NonNull ConstraintLayout rootView, @NonNull TextView topText, @NonNull ImageView topImage, @NonNull ListView listView, @NonNull LinearLayout listFooter, @NonNull TextView footerText, @NonNull LinearLayout contentWrapper) {
      this.rootView = rootView;
      this.topText = topText;
      this.topImage = topImage;
      this.listView = listView;
      this.listFooter = listFooter;
      this.footerText = footerText;
      this.contentWrapper = contentWrapper;
   }

   @NonNull
   public static ListScreenBinding3 bind(@NonNull View rootView) {
      // Each nested step reuses i for the next id; if listView is absent, for example, the message
      // names listView and listFooter, footerText and contentWrapper are never searched.
      int i = R.id.topText;
      TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView1 != null) {
         i = R.id.topImage;
         ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
         if (imageView != null) {
            i = R.id.listView;
            ListView listView = (ListView)ViewBindings.findChildViewById(rootView, i);
            if (listView != null) {
               i = R.id.listFooter;
               LinearLayout linearLayout1 = (LinearLayout)ViewBindings.findChildViewById(rootView, i);
               if (linearLayout1 != null) {
                 i = R.id.footerText;
                 TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
                 if (textView2 != null) {
                   i = R.id.contentWrapper;
                   LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(rootView, i);
                   if (linearLayout2 != null)
                     return new ListScreenBinding3((ConstraintLayout)rootView, textView1, imageView, listView, linearLayout1, textView2, linearLayout2); 
                 } 
               } 
            } 
         } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static ListScreenBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // With attachToParent false here the parent only supplies layout params; the explicit
      // addView below does the attaching when asked.
      View view = inflater.inflate(R.layout.listScreen, parent, false);
      if (attachToParent)
        parent.addView(view); 
      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
