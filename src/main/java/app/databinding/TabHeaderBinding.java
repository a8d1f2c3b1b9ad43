/*
 * Binds a ConstraintLayout header layout holding six child views, among them a TabLayout and two
 * overlay views. inflate builds R.layout.tabHeader, optionally attaches it, and calls bind. bind
 * looks up the children in order and constructs the binding only if each one is present; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TabHeaderBinding implements ViewBinding {
   public final View dividerView;

   public final ImageView iconImage;

   public final View overlayView;

   public final View secondOverlayView;

   private final ConstraintLayout rootLayout;

   public final TabLayout tabLayout;

   public final TextView titleText;

   /**
    * Parameters come in lookup order, which differs from the field order, so bind's final call
    * must match this list position by position.
    */
   private TabHeaderBinding(ConstraintLayout rootLayout, TabLayout tabLayout, TextView titleText,
       View dividerView, ImageView iconImage, View overlayView, View secondOverlayView) {
     this.rootLayout = rootLayout;
     this.dividerView = dividerView;
     this.tabLayout = tabLayout;
     this.titleText = titleText;
     this.iconImage = iconImage;
     this.overlayView = overlayView;
     this.secondOverlayView = secondOverlayView;
   }

   public static TabHeaderBinding bind(View root) {
     // id of the view being looked up, reported when it is missing
     int id = R.id.tabLayout;
     TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, id);
     if(tabLayout != null) {
       id = R.id.titleText;
       TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
       if(titleText != null) {
         // The dividerView field is bound to the id headerDividerView, which is the name a failure
         // here reports.
         id = R.id.headerDividerView;
         View dividerView = ViewBindings.findChildViewById(root, id);
         if(dividerView != null) {
           id = R.id.iconImage;
           ImageView iconImage = (ImageView) ViewBindings.findChildViewById(root, id);
           if(iconImage != null) {
             id = R.id.overlayView;
             // The two overlays and the divider are kept as plain View, so no cast is applied and
             // any view type with these ids is accepted.
             View overlayView = ViewBindings.findChildViewById(root, id);
             if(overlayView != null) {
               id = R.id.secondOverlayView;
               View secondOverlayView = ViewBindings.findChildViewById(root, id);
               if(secondOverlayView != null) {
                 return new TabHeaderBinding((ConstraintLayout)root, tabLayout, titleText, dividerView, iconImage, overlayView, secondOverlayView);
               }
             }
           }
         }
       }
     }
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   public static TabHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Inflates without attaching so that the returned view is the header's ConstraintLayout, not
     // parent.
     View root = inflater.inflate(R.layout.tabHeader, parent, false);
     if(attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
     return rootLayout;
   }
}
