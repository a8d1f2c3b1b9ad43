/*
 * Binds a FrameLayout that wraps a single RecyclerView. inflate builds it from
 * R.layout.recyclerFrame and inflateDetached does the same with no parent. Both end in bind, which
 * throws a NullPointerException naming recyclerView when that child is absent.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class RecyclerFrameBinding implements ViewBinding {
   private final FrameLayout rootView;

   @NonNull
   public final RecyclerView recyclerView;

   private RecyclerFrameBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   @NonNull
   public static RecyclerFrameBinding bind(@NonNull View rootView) {
      // With one child the check is a single null test rather than a chain; the root is cast only
      // after the child is found.
      int i = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, i);
      if (recyclerView == null) {
         String str = rootView.getResources().getResourceName(i);
         throw new NullPointerException("Missing required view with ID: ".concat(str));
      } 
      return new RecyclerFrameBinding((FrameLayout)rootView, recyclerView);
   }

   @NonNull
   public static RecyclerFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.recyclerFrame, parent, false);
      if (attachToParent)
        parent.addView(view); 
      return bind(view);
   }

   @NonNull
   public static RecyclerFrameBinding inflateDetached(@NonNull LayoutInflater inflater) {
      // Equivalent to inflate(inflater, null, false): nothing is attached, and the caller adds
      // getRoot to a container later.
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
