/*
 * Binds a ConstraintLayout-rooted panel with a button, a LinearLayout container and a VideoView.
 * The one-argument inflate forwards to the three-argument form, which inflates the resource and
 * passes the root to bind. bind finds the three children in order and throws for the first one it
 * cannot find.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class VideoPanelBinding implements ViewBinding {
    private final ConstraintLayout root;

  @NonNull
    public final Button button;

  @NonNull
    public final LinearLayout container;

  @NonNull
    public final VideoView videoView;

    private VideoPanelBinding(ConstraintLayout root, Button button, LinearLayout container,
        VideoView videoView) {
        this.root = root;
        this.button = button;
        this.container = container;
        this.videoView = videoView;
    }

    @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
  public static VideoPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout parameters declared on the resource's root are not
        // applied and nothing is attached, so the caller must add the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
  public static VideoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        @LayoutRes int id = R.layout.videoPanel;
        View root = inflater.inflate(id, parent, false);
        // A true attachToParent requires parent to be non-null.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
  public static VideoPanelBinding bind(@NonNull View rootView) {
        @IdRes int id = R.id.videoButtonId;
        Button button = ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
          id = R.id.videoContainerId;
          LinearLayout container = ViewBindings.findChildViewById(rootView, id);
          if (container != null) {
            // If the button and container exist but no videoViewId child is found, the message
            // names videoViewId.
            id = R.id.videoViewId;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView != null) {
              // The root is cast last; a root that isn't a ConstraintLayout throws
              // ClassCastException.
              return new VideoPanelBinding((ConstraintLayout) rootView, button, container, videoView);
            }
          }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
