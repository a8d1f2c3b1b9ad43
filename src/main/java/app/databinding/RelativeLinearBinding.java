/*
 * Binds a RelativeLayout holding a LinearLayout container and a second child that is kept only as
 * a plain View. inflate builds it from R.layout.relativeLinear and delegates to bind. bind checks
 * container then iconView and throws a NullPointerException naming the first absent id.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class RelativeLinearBinding implements ViewBinding {
   private final RelativeLayout rootView;

   public final LinearLayout container;

   @NonNull
   public final View iconView;

   private RelativeLinearBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container, @NonNull View iconView) {
      this.rootView = rootView;
      this.container = container;
      this.iconView = iconView;
   }

   @NonNull
   public static RelativeLinearBinding bind(@NonNull View rootView) {
      int i = R.id.container;
      LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, i);
      if (linearLayout != null) {
        i = R.id.iconView;
        // No cast here, so any view type under this id is accepted; callers get it as a View and
        // must cast it themselves for type-specific calls.
        View view = ViewBindings.findChildViewById(rootView, i);
        if (view != null)
          return new RelativeLinearBinding((RelativeLayout)rootView, linearLayout, view); 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static RelativeLinearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated unattached; the addView below attaches only when asked and then needs a non-null
      // parent.
      View view = inflater.inflate(R.layout.relativeLinear, parent, false);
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
