/*
 * Binds a LinearLayout containing left and right Buttons and a title text. inflate builds it from
 * R.layout.twoButtons and passes it to bind. bind looks up the three children in order and throws
 * a NullPointerException naming the first one absent.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class TwoButtonsBinding implements ViewBinding {
   private final LinearLayout rootView;

   @NonNull
   public final Button leftButton;

   @NonNull
   public final Button rightButton;

   /**
    * source is filled from R.id.titleText.
    */
   @NonNull
   public final TextView source;

   private TwoButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button leftButton, @NonNull Button rightButton, @NonNull TextView source) {
      this.rootView = rootView;
      this.leftButton = leftButton;
      this.rightButton = rightButton;
      this.source = source;
   }

   @NonNull
   public static TwoButtonsBinding bind(@NonNull View rootView) {
      // Lookups go leftButton, rightButton, titleText, and each failure leaves i on the id that
      // failed. For a layout without rightButton, the message names rightButton and titleText is
      // not searched.
      int i = R.id.leftButton;
      Button button1 = (Button)ViewBindings.findChildViewById(rootView, i);
      if (button1 != null) {
         i = R.id.rightButton;
         Button button2 = (Button)ViewBindings.findChildViewById(rootView, i);
         if (button2 != null) {
            i = R.id.titleText;
            TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
            if (textView != null)
              return new TwoButtonsBinding((LinearLayout)rootView, button1, button2, textView); 
         } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static TwoButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching; when attachToParent is true the view is added explicitly
      // below, so parent must not be null in that case.
      View view = inflater.inflate(R.layout.twoButtons, parent, false);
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
