/*
 * Binds a ScrollView layout holding a title and five LinearLayout sections. The inflate overloads
 * build R.layout.scrollSections and pass its root to bind. bind looks up each section and the
 * title and throws on the first one missing, so a returned binding always holds all six views and
 * the ScrollView root.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ScrollSectionsBinding implements ViewBinding {
   private final ScrollView scrollRoot;

   public final LinearLayout sectionFive;

   public final LinearLayout sectionFour;

   public final LinearLayout sectionOne;

   public final LinearLayout sectionThree;

   public final LinearLayout sectionTwo;

   public final TextView titleText;

   private ScrollSectionsBinding(ScrollView scrollRoot, LinearLayout sectionFive,
       LinearLayout sectionFour, LinearLayout sectionOne, LinearLayout sectionThree,
       LinearLayout sectionTwo, TextView titleText) {
     this.scrollRoot = scrollRoot;
     this.sectionFive = sectionFive;
     this.sectionFour = sectionFour;
     this.sectionOne = sectionOne;
     this.sectionThree = sectionThree;
     this.sectionTwo = sectionTwo;
     this.titleText = titleText;
   }

   /**
    * Sections are looked up in the order five, four, one, three, two, so with both sectionTwo and
    * sectionFour missing, the message names sectionFour.
    */
   public static ScrollSectionsBinding bind(View root) {
     // id of the view being looked up, reported when it is missing
     int id = R.id.sectionFive;
     LinearLayout sectionFive = (LinearLayout) ViewBindings.findChildViewById(root, id);
     if(sectionFive != null) {
       id = R.id.sectionFour;
       LinearLayout sectionFour = (LinearLayout) ViewBindings.findChildViewById(root, id);
       if(sectionFour != null) {
         id = R.id.sectionOne;
         LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(root, id);
         if(sectionOne != null) {
           id = R.id.sectionThree;
           LinearLayout sectionThree = (LinearLayout) ViewBindings.findChildViewById(root, id);
           if(sectionThree != null) {
             id = R.id.sectionTwo;
             LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(root, id);
             if(sectionTwo != null) {
               // The titleText field is bound to the id sectionsTitleText.
               id = R.id.sectionsTitleText;
               TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
               if(titleText != null) {
                 return new ScrollSectionsBinding((ScrollView)root, sectionFive, sectionFour, sectionOne, sectionThree, sectionTwo, titleText);
               }
             }
           }
         }
       }
     }
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   /**
    * Form without a parent: the root gets no layout params from a parent and is never attached, so
    * the caller adds getRoot() to a container if it should be shown.
    */
   public static ScrollSectionsBinding inflate(LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   public static ScrollSectionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // attachToRoot is false so that the ScrollView itself, not parent, is returned and bound.
     View root = inflater.inflate(R.layout.scrollSections, parent, false);
     if(attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @Override
   public ScrollView getRoot() {
     return scrollRoot;
   }
}
