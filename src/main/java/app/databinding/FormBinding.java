/*
 * Wraps an already inflated LinearLayout form and keeps typed references to three EditText fields
 * and one TextView, each found by id. Callers get an instance through bind, which looks each view
 * up in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * getRoot hands back the same root that bind received.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class FormBinding implements ViewBinding {
   /**
    * Root passed to bind, cast to LinearLayout; getRoot returns it unchanged.
    */
   private final LinearLayout rootView;

   @NonNull
   public final EditText primaryInput;

   @NonNull
   public final EditText extraInput;

   @NonNull
   public final EditText secondaryInput;

   @NonNull
   public final TextView extraLabel;

   /**
    * Arguments arrive in lookup order, not in field declaration order (secondaryInput comes before
    * extraLabel and extraInput), so the positional call in bind must match this list.
    */
   private FormBinding(@NonNull LinearLayout rootView, @NonNull EditText primaryInput, @NonNull EditText secondaryInput, @NonNull TextView extraLabel, @NonNull EditText extraInput) {
      this.rootView = rootView;
      this.primaryInput = primaryInput;
      this.secondaryInput = secondaryInput;
      this.extraLabel = extraLabel;
      this.extraInput = extraInput;
   }

   @NonNull
   public static FormBinding bind(@NonNull View rootView) {
      // i is reassigned before each lookup so that, when one returns null, the error below names
      // exactly that id; for example, if secondaryInput is absent, extraLabel and extraInput are
      // never searched.
      int i = R.id.primaryInput;
      EditText editText1 = (EditText)ViewBindings.findChildViewById(rootView, i);
      if (editText1 != null) {
         i = R.id.secondaryInput;
         EditText editText2 = (EditText)ViewBindings.findChildViewById(rootView, i);
         if (editText2 != null) {
            i = R.id.extraLabel;
            TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
               i = R.id.extraInput;
               EditText editText3 = (EditText)ViewBindings.findChildViewById(rootView, i);
               if (editText3 != null)
                 return new FormBinding((LinearLayout)rootView, editText1, editText2, textView, editText3); 
            } 
         } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
