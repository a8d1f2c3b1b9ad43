/*
 * Binds an image load to an AppCompatImageView held only weakly, so the view and listener can be
 * collected while a load is pending. Load outcomes route into clear or setDrawable, and subclasses
 * decide how placeholders and drawables are shown.
 */
package im.crisp.client.internal.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import im.crisp.client.internal.format.FormatPlugin;

import java.lang.ref.WeakReference;

import listener.LoadListener;

import target.LoadTarget;

import transition.LoadTransition;

public abstract class ImageTarget extends LoadTarget {
    /**
     * Once the view is collected, every display step becomes a no-op, but end notifications still
     * run.
     */
    protected final WeakReference<AppCompatImageView> viewRef;
    protected final WeakReference<LoadListener> callbackRef;

    public ImageTarget(@NonNull AppCompatImageView view) {
        this(view, null);
    }

    public ImageTarget(@NonNull AppCompatImageView view, LoadListener callback) {
        viewRef = new WeakReference<>(view);
        // A null listener is stored as a reference whose get always yields null.
        callbackRef = new WeakReference<>(callback);
    }

    private void resetView(boolean notifyCallback) {
        AppCompatImageView view = viewRef.get();
        if (view == null) {
            return;
        }
        showPlaceholder(view);
        if (notifyCallback) {
            notifyCallbackStart();
        }
    }

    protected abstract void showPlaceholder(@NonNull AppCompatImageView view);

    protected void notifyCallbackStart() {
        android.support.v4.media.a_2.a(callbackRef.get());
    }

    protected void notifyCallbackEnd() {
        android.support.v4.media.a_2.a(callbackRef.get());
    }

    /**
     * Shows the placeholder without the start notification, then sends only the end one; reset
     * sends only the start one.
     */
    public final void clear() {
        resetView(false);
        notifyCallbackEnd();
    }

    public final void reset() {
        resetView(true);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        clear();
    }

    @Override
    public void onResourceReady(@NonNull Object resource, LoadTransition transition) {
        // The resource must be a Drawable; any other type throws ClassCastException here.
        setDrawable((Drawable) resource, transition);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        clear();
    }

    public void setDrawable(@NonNull Drawable drawable, LoadTransition transition) {
        AppCompatImageView view = viewRef.get();
        // Drawables rejected by FormatPlugin.canDisplay are not shown, leaving the current image,
        // yet the end notification still follows.
        if (view != null && FormatPlugin.canDisplay(drawable)) {
            showDrawable(view, drawable);
        }
        notifyCallbackEnd();
    }

    protected abstract void showDrawable(@NonNull AppCompatImageView view, @NonNull Drawable drawable);
}
