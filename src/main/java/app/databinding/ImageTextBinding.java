/*
 * Binds a ConstraintLayout with two images and a caption. Callers can bind a view inflated
 * elsewhere, or call inflate, which inflates R.layout.imageText itself and then calls bind. The
 * layoutContenu field is not a separate child: bind stores the root view in it as well as in
 * rootView. A missing child makes bind throw a NullPointerException naming the first absent id.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ImageTextBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final ImageView firstImage;

   public final ImageView secondImage;

   @NonNull
   public final ConstraintLayout layoutContenu;

   public final TextView caption;

   private ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ConstraintLayout layoutContenu, @NonNull TextView caption) {
      this.rootView = rootView;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.layoutContenu = layoutContenu;
      this.caption = caption;
   }

   @NonNull
   public static ImageTextBinding bind(@NonNull View rootView) {
      int i = R.id.firstImage;
      ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, i);
      if (imageView1 != null) {
         i = R.id.secondImage;
         ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, i);
         if (imageView2 != null) {
            // The root is cast here, before caption is looked up, so a root of another type throws
            // ClassCastException even when caption is missing; the same object becomes
            // layoutContenu.
            ConstraintLayout constraintLayout = (ConstraintLayout)rootView;
            i = R.id.caption;
            TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
            if (textView != null)
              return new ImageTextBinding((ConstraintLayout)rootView, imageView1, imageView2, constraintLayout, textView); 
         } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates with attachToParent false so the parent only supplies layout params; when
      // attaching is requested the view is added explicitly below, which requires a non-null
      // parent.
      View view = inflater.inflate(R.layout.imageText, parent, false);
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
