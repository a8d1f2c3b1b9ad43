/*
 * Binds a LinearLayout holding two TextViews, a primary and a secondary one. inflate builds it
 * from R.layout.twoText and delegates to bind. bind finds primaryText then secondaryText and
 * throws a NullPointerException naming the first missing id; getRoot returns the bound root.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class TwoTextBinding implements ViewBinding {
   private final LinearLayout rootView;

   public final TextView primaryText;

   @NonNull
   public final TextView secondaryText;

   private TwoTextBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
      this.rootView = rootView;
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
   }

   @NonNull
   public static TwoTextBinding bind(@NonNull View rootView) {
      // Both children are TextViews, so swapping the two constructor arguments would still compile
      // but bind the texts the wrong way round; keep them in lookup order.
      int i = R.id.primaryText;
      TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView != null) {
         i = R.id.secondaryText;
         TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
         if (textView1 != null)
           return new TwoTextBinding((LinearLayout)rootView, textView, textView1); 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static TwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // parent supplies layout params only; attaching is done by addView below, which needs a
      // non-null parent.
      View view = inflater.inflate(R.layout.twoText, parent, false);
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
