/*
 * Binds an androidx Toolbar that contains an ImageButton and a search EditText. Only bind is
 * offered, so the Toolbar must be inflated elsewhere. bind checks the button then the text field
 * and throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ToolbarSearchBinding implements ViewBinding {
   private final Toolbar rootView;

   @NonNull
   public final ImageButton toolbarButton;

   @NonNull
   public final EditText searchInput;

   @NonNull
   public final Toolbar toolbar;

   private ToolbarSearchBinding(@NonNull Toolbar rootView, @NonNull ImageButton toolbarButton, @NonNull EditText searchInput, @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.toolbarButton = toolbarButton;
      this.searchInput = searchInput;
      this.toolbar = toolbar;
   }

   @NonNull
   public static ToolbarSearchBinding bind(@NonNull View rootView) {
      // i records the id of the current lookup so the failure message can name it.
      int i = R.id.toolbarButton;
      ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(rootView, i);
      if (imageButton != null) {
         i = R.id.searchInput;
         EditText editText = (EditText)ViewBindings.findChildViewById(rootView, i);
         if (editText != null) {
            // The root is cast once and passed twice, so toolbar and rootView are the same object;
            // the toolbar field is not a separate child.
            Toolbar toolbar = (Toolbar)rootView;
            return new ToolbarSearchBinding(toolbar, imageButton, editText, toolbar);
         } 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @Override
   @NonNull
   public Toolbar getRoot() {
      return this.rootView;
   }
}
