/*
 * Binds a ConstraintLayout holding a background view and an ImageView. inflate builds it from
 * R.layout.viewImage and passes it to bind. bind checks backgroundView then image and throws a
 * NullPointerException naming the first absent id.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ViewImageBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   @NonNull
   public final View backgroundView;

   @NonNull
   public final ImageView image;

   private ViewImageBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView, @NonNull ImageView image) {
      this.rootView = rootView;
      this.backgroundView = backgroundView;
      this.image = image;
   }

   @NonNull
   public static ViewImageBinding bind(@NonNull View rootView) {
      int i = R.id.backgroundView;
      // backgroundView is taken uncast as a View, so any widget type under that id satisfies this
      // lookup.
      View view = ViewBindings.findChildViewById(rootView, i);
      if (view != null) {
        i = R.id.image;
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
        if (imageView != null)
          return new ViewImageBinding((ConstraintLayout)rootView, view, imageView); 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static ViewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated unattached; addView below attaches when asked, and a null parent with
      // attachToParent true throws NullPointerException there.
      View view = inflater.inflate(R.layout.viewImage, parent, false);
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
