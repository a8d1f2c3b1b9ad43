package app.items.list;

import android.app.Activity;

/**
 * Gives a view model the activity of the screen it serves (a fragment implements this through its
 * own getActivity()).
 */
public interface ContextHost {
    Activity getActivity();
}
