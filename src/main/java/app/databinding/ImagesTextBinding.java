/*
 * Holds typed references to a LinearLayout row with a leading icon, a trailing icon and a title
 * text. inflate builds the view from R.layout.imagesText and passes it to bind. bind can also be
 * called on a view inflated elsewhere; it checks the three ids in order and throws a
 * NullPointerException naming the first one absent.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ImagesTextBinding implements ViewBinding {
   private final LinearLayout rootView;

   @NonNull
   public final ImageView leadingIcon;

   @NonNull
   public final ImageView trailingIcon;

   @NonNull
   public final TextView titleText;

   private ImagesTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView leadingIcon, @NonNull ImageView trailingIcon, @NonNull TextView titleText) {
      this.rootView = rootView;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.titleText = titleText;
   }

   @NonNull
   public static ImagesTextBinding bind(@NonNull View rootView) {
      // i tracks the id being searched so the error message matches the lookup that failed; once
      // one lookup fails, the later ids are not checked.
      int i = R.id.leadingIcon;
      ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, i);
      if (imageView1 != null) {
         i = R.id.trailingIcon;
         ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, i);
         if (imageView2 != null) {
            i = R.id.titleText;
            TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
            if (textView != null)
              return new ImagesTextBinding((LinearLayout)rootView, imageView1, imageView2, textView); 
         } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static ImagesTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // parent is used for layout params even when not attaching; with attachToParent true, a null
      // parent makes addView throw NullPointerException.
      View view = inflater.inflate(R.layout.imagesText, parent, false);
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
