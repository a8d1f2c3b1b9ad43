/*
 * Binds a ConstraintLayout screen holding four child views, two frames among them. inflate builds
 * R.layout.tabFrame, optionally attaches it to parent, and passes the root to bind. bind requires
 * all four views and throws, naming the first id it cannot find.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TabFrameBinding implements ViewBinding {
   public final FrameLayout contentFrame;

   public final ImageButton closeButton;

   public final FrameLayout overlayFrame;

   public final TabLayout tabBar;

   private final ConstraintLayout rootLayout;

   private TabFrameBinding(ConstraintLayout rootLayout, FrameLayout contentFrame,
       ImageButton closeButton, TabLayout tabBar, FrameLayout overlayFrame) {
     this.rootLayout = rootLayout;
     this.contentFrame = contentFrame;
     this.closeButton = closeButton;
     this.tabBar = tabBar;
     this.overlayFrame = overlayFrame;
   }

   public static TabFrameBinding bind(View root) {
     // id of the view being looked up, reported when it is missing
     int id = R.id.contentFrame;
     FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(root, id);
     if(contentFrame != null) {
       id = R.id.closeButton;
       ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(root, id);
       if(closeButton != null) {
         // The tabBar field is bound to the id tabLayout, so a missing tab bar is reported as
         // tabLayout.
         id = R.id.tabLayout;
         TabLayout tabBar = (TabLayout) ViewBindings.findChildViewById(root, id);
         if(tabBar != null) {
           id = R.id.overlayFrame;
           FrameLayout overlayFrame = (FrameLayout) ViewBindings.findChildViewById(root, id);
           if(overlayFrame != null) {
             // The root must be a ConstraintLayout, or this cast throws ClassCastException even
             // though every child was found.
             return new TabFrameBinding((ConstraintLayout)root, contentFrame, closeButton, tabBar, overlayFrame);
           }
         }
       }
     }
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   public static TabFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // With attachToParent true, a null parent makes the following addView throw.
     View root = inflater.inflate(R.layout.tabFrame, parent, false);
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
