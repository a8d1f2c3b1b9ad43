/*
 * Wraps a layout whose root view is itself a ProgressBar. bind needs no child lookups and stores
 * the same object as both root and progressBar.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {
    private final ProgressBar root;

  @NonNull
    public final ProgressBar progressBar;

    private ProgressBinding(ProgressBar root, ProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
  @NonNull
  public ProgressBar getRoot() {
        return root;
    }

    @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
        // Fails at once with the parameter name when rootView is null. A non-ProgressBar root
        // throws ClassCastException at the casts below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ProgressBinding((ProgressBar) rootView, (ProgressBar) rootView);
    }
}
