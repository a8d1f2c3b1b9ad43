/*
 * Binds a FrameLayout holding a ProgressBar and a WebView. inflate creates it from
 * R.layout.webView and delegates to bind. bind looks up progressBar then webView and throws a
 * NullPointerException naming the first absent id; getRoot returns the bound FrameLayout.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class WebViewBinding implements ViewBinding {
   private final FrameLayout rootView;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final WebView webView;

   private WebViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull WebView webView) {
      this.rootView = rootView;
      this.progressBar = progressBar;
      this.webView = webView;
   }

   @NonNull
   public static WebViewBinding bind(@NonNull View rootView) {
      // If progressBar is missing, webView is never searched; the exception names only the first
      // failed id, which is held in i.
      int i = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, i);
      if (progressBar != null) {
        i = R.id.webView;
        WebView webView = (WebView)ViewBindings.findChildViewById(rootView, i);
        if (webView != null)
          return new WebViewBinding((FrameLayout)rootView, progressBar, webView); 
      } 
      String str = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
   }

   @NonNull
   public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only provides layout params during inflation; the explicit addView attaches
      // when requested and requires parent to be non-null.
      View view = inflater.inflate(R.layout.webView, parent, false);
      if (attachToParent)
        parent.addView(view); 
      return bind(view);
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
