/*
 * Binds a RelativeLayout containing a label TextView and an ImageView. inflate builds it from
 * R.layout.relativeTextImage and hands it to bind. bind finds label then iconView and throws a
 * NullPointerException naming the first id not found; getRoot returns the bound root.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class RelativeTextImageBinding implements ViewBinding {
   private final RelativeLayout rootView;

   @NonNull
   public final ImageView iconView;

   public final TextView label;

   /**
    * Parameter order (label before iconView) follows the lookup order in bind, not the field order
    * above.
    */
   private RelativeTextImageBinding(@NonNull RelativeLayout rootView, @NonNull TextView label, @NonNull ImageView iconView) {
      this.rootView = rootView;
      this.label = label;
      this.iconView = iconView;
   }

   @NonNull
   public static RelativeTextImageBinding bind(@NonNull View rootView) {
      // If label is missing, iconView is never looked up and the message names label only.
      int i = R.id.label;
      TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView != null) {
        i = R.id.iconView;
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
        if (imageView != null)
          return new RelativeTextImageBinding((RelativeLayout)rootView, textView, imageView); 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static RelativeTextImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only for layout params here; attaching is done by the explicit addView
      // below.
      View view = inflater.inflate(R.layout.relativeTextImage, parent, false);
      if (attachToParent)
        parent.addView(view); 
      return bind(view);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
