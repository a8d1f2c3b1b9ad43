/*
 * Binds the navigation bar layout, keeping typed references to its twenty-three child views, from
 * a top bar and navigation buttons to bottom icons and labels, plus its LinearLayout root. inflate
 * builds R.layout.navigationBar, optionally adds it to a parent, and passes the root to bind. bind
 * searches for each id under that root in a fixed order and builds the binding only when every
 * lookup succeeds. The first id that comes back null ends the search and is named in a thrown
 * NullPointerException. getRoot then returns the root that was passed to bind.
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

import com.renravia.labellevie.ui.components.BigNavigationButton;
import com.renravia.labellevie.ui.components.NavigationButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every view field is final and set from a non-null lookup, so code holding a binding can read any
 * of them without null checks.
 */
public final class NavigationBarBinding implements ViewBinding {
   public final BigNavigationButton bigNavButton;

   public final NavigationButton navItemFive;

   public final Button bottomButton;

   /**
    * Both topBar and this layout are separate LinearLayout descendants found under the root;
    * neither is the root itself.
    */
   public final LinearLayout bottomLayout;

   public final TextView badgeText;

   public final TextView leftText;

   public final NavigationButton navItemFour;

   public final NavigationButton navItemOne;

   public final NavigationButton navItemSix;

   /**
    * The root of the bound layout, distinct from topBar and bottomLayout; exposed only through
    * getRoot.
    */
   private final LinearLayout rootLayout;

   public final Button firstActionButton;

   public final BigNavigationButton secondBigNavButton;

   public final Button secondActionButton;

   public final NavigationButton navItemThree;

   public final ImageButton leftIconButton;

   public final ImageButton rightIconButton;

   public final NavigationButton navItemTwo;

   public final NavigationButton settingsButton;

   public final NavigationButton homeButton;

   public final TextView rightText;

   public final LinearLayout topBar;

   public final BigNavigationButton centerButton;

   public final NavigationButton searchButton;

   public final NavigationButton profileButton;

   /**
    * Takes the root first and then the twenty-three child views in the order bind looks them up,
    * which is not the order of the field declarations; a new argument must sit at the matching
    * position both in this list and in bind's final call.
    */
   private NavigationBarBinding(LinearLayout rootLayout, LinearLayout topBar,
       NavigationButton homeButton, BigNavigationButton centerButton, NavigationButton searchButton,
       Button firstActionButton, Button secondActionButton, NavigationButton profileButton,
       NavigationButton settingsButton, TextView badgeText, NavigationButton navItemOne,
       NavigationButton navItemTwo, NavigationButton navItemThree, NavigationButton navItemFour,
       NavigationButton navItemFive, NavigationButton navItemSix, BigNavigationButton bigNavButton,
       Button bottomButton, BigNavigationButton secondBigNavButton, LinearLayout bottomLayout,
       ImageButton leftIconButton, ImageButton rightIconButton, TextView leftText,
       TextView rightText) {
     this.rootLayout = rootLayout;
     this.topBar = topBar;
     this.homeButton = homeButton;
     this.centerButton = centerButton;
     this.searchButton = searchButton;
     this.firstActionButton = firstActionButton;
     this.secondActionButton = secondActionButton;
     this.profileButton = profileButton;
     this.settingsButton = settingsButton;
     this.badgeText = badgeText;
     this.navItemOne = navItemOne;
     this.navItemTwo = navItemTwo;
     this.navItemThree = navItemThree;
     this.navItemFour = navItemFour;
     this.navItemFive = navItemFive;
     this.navItemSix = navItemSix;
     this.bigNavButton = bigNavButton;
     this.bottomButton = bottomButton;
     this.secondBigNavButton = secondBigNavButton;
     this.bottomLayout = bottomLayout;
     this.leftIconButton = leftIconButton;
     this.rightIconButton = rightIconButton;
     this.leftText = leftText;
     this.rightText = rightText;
   }

   /**
    * Each lookup is nested inside the non-null check of the one before, so at most one missing id
    * is ever reported and the views after it are not searched. Casts throw ClassCastException when
    * an id exists with another view type, and the root cast in the final call requires root to be
    * a LinearLayout.
    */
   public static NavigationBarBinding bind(View root) {
     // id of the view being looked up, reported when it is missing
     int id = R.id.topBar;
     LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
     if(topBar != null) {
       id = R.id.homeButton;
       NavigationButton homeButton = (NavigationButton) ViewBindings.findChildViewById(root, id);
       if(homeButton != null) {
         id = R.id.centerButton;
         // This id must hold a BigNavigationButton or a subclass; any other view type throws
         // ClassCastException here, before the null check is reached.
         BigNavigationButton centerButton = (BigNavigationButton) ViewBindings.findChildViewById(root, id);
         if(centerButton != null) {
           id = R.id.searchButton;
           NavigationButton searchButton = (NavigationButton) ViewBindings.findChildViewById(root, id);
           if(searchButton != null) {
             id = R.id.firstActionButton;
             // Plain Button entries accept any Button subclass the layout declares for these ids.
             Button firstActionButton = (Button) ViewBindings.findChildViewById(root, id);
             if(firstActionButton != null) {
               id = R.id.secondActionButton;
               Button secondActionButton = (Button) ViewBindings.findChildViewById(root, id);
               if(secondActionButton != null) {
                 id = R.id.profileButton;
                 NavigationButton profileButton = (NavigationButton) ViewBindings.findChildViewById(root, id);
                 if(profileButton != null) {
                   id = R.id.settingsButton;
                   NavigationButton settingsButton = (NavigationButton) ViewBindings.findChildViewById(root, id);
                   if(settingsButton != null) {
                     id = R.id.badgeText;
                     TextView badgeText = (TextView) ViewBindings.findChildViewById(root, id);
                     if(badgeText != null) {
                       // The six numbered items are looked up from one to six, so if several are
                       // missing, the lowest-numbered one is reported.
                       id = R.id.navItemOne;
                       NavigationButton navItemOne = (NavigationButton) ViewBindings.findChildViewById(root, id);
                       if(navItemOne != null) {
                         id = R.id.navItemTwo;
                         NavigationButton navItemTwo = (NavigationButton) ViewBindings.findChildViewById(root, id);
                         if(navItemTwo != null) {
                           id = R.id.navItemThree;
                           NavigationButton navItemThree = (NavigationButton) ViewBindings.findChildViewById(root, id);
                           if(navItemThree != null) {
                             id = R.id.navItemFour;
                             NavigationButton navItemFour = (NavigationButton) ViewBindings.findChildViewById(root, id);
                             if(navItemFour != null) {
                               id = R.id.navItemFive;
                               NavigationButton navItemFive = (NavigationButton) ViewBindings.findChildViewById(root, id);
                               if(navItemFive != null) {
                                 id = R.id.navItemSix;
                                 NavigationButton navItemSix = (NavigationButton) ViewBindings.findChildViewById(root, id);
                                 if(navItemSix != null) {
                                   id = R.id.bigNavButton;
                                   BigNavigationButton bigNavButton = (BigNavigationButton) ViewBindings.findChildViewById(root, id);
                                   if(bigNavButton != null) {
                                     id = R.id.bottomButton;
                                     Button bottomButton = (Button) ViewBindings.findChildViewById(root, id);
                                     if(bottomButton != null) {
                                       id = R.id.secondBigNavButton;
                                       BigNavigationButton secondBigNavButton = (BigNavigationButton) ViewBindings.findChildViewById(root, id);
                                       if(secondBigNavButton != null) {
                                         id = R.id.bottomLayout;
                                         LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                         if(bottomLayout != null) {
                                           id = R.id.leftIconButton;
                                           ImageButton leftIconButton = (ImageButton) ViewBindings.findChildViewById(root, id);
                                           if(leftIconButton != null) {
                                             id = R.id.rightIconButton;
                                             ImageButton rightIconButton = (ImageButton) ViewBindings.findChildViewById(root, id);
                                             if(rightIconButton != null) {
                                               id = R.id.leftText;
                                               TextView leftText = (TextView) ViewBindings.findChildViewById(root, id);
                                               if(leftText != null) {
                                                 id = R.id.rightText;
                                                 TextView rightText = (TextView) ViewBindings.findChildViewById(root, id);
                                                 if(rightText != null) {
                                                   // Arguments follow the constructor's parameter list
                                                   // position by position, root first and cast to
                                                   // LinearLayout; a ClassCastException here means the
                                                   // layout's top element is of another type.
                                                   return new NavigationBarBinding((LinearLayout)root, topBar, homeButton, centerButton, searchButton, firstActionButton, secondActionButton, profileButton, settingsButton, badgeText, navItemOne, navItemTwo, navItemThree, navItemFour, navItemFive, navItemSix, bigNavButton, bottomButton, secondBigNavButton, bottomLayout, leftIconButton, rightIconButton, leftText, rightText);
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
     }
     // Every failed check falls through to here; id still holds the last id assigned, which is the
     // one whose lookup returned null. For example, if badgeText is absent, the eight views before
     // it have been found, id equals R.id.badgeText, and the message ends with its resource name.
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   public static NavigationBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // attachToRoot is false so that inflate returns the new LinearLayout rather than parent;
     // parent, if non-null, only supplies layout params here.
     View root = inflater.inflate(R.layout.navigationBar, parent, false);
     // When true, parent must be non-null or addView throws; the returned binding is the same
     // whether or not the root was attached.
     if(attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Covariant override that returns the root as a LinearLayout, the same instance bind received.
    */
   @Override
   public LinearLayout getRoot() {
     return rootLayout;
   }
}
