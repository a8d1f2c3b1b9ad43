package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed reference for the footer_section layout included by categories_tabs; it holds no views by id.
 */
public final class FooterSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FooterSectionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FooterSectionBinding((FrameLayout) rootView);
  }
}
