/*
 * Binds an inflated ConstraintLayout holding an illustration image, an action button and a
 * description text, and keeps typed references for callers. Only bind is provided, so the view
 * must already be inflated elsewhere; bind checks the three ids in order and reports the first
 * missing one.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ImageButtonTextBinding implements ViewBinding {
   /**
    * Set once from the bound root; it is the view getRoot returns.
    */
   private final ConstraintLayout rootView;

   @NonNull
   public final Button actionButton;

   @NonNull
   public final ImageView illustration;

   @NonNull
   public final TextView description;

   private ImageButtonTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView illustration, @NonNull Button actionButton, @NonNull TextView description) {
      this.rootView = rootView;
      this.illustration = illustration;
      this.actionButton = actionButton;
      this.description = description;
   }

   @NonNull
   public static ImageButtonTextBinding bind(@NonNull View rootView) {
      // Lookups run illustration, actionButton, description; i holds the id last tried, which is
      // the one named in the exception if its view is null.
      int i = R.id.illustration;
      ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
      if (imageView != null) {
        i = R.id.actionButton;
        Button button = (Button)ViewBindings.findChildViewById(rootView, i);
        if (button != null) {
          i = R.id.description;
          TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
          if (textView != null)
            return new ImageButtonTextBinding((ConstraintLayout)rootView, imageView, button, textView); 
        } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
