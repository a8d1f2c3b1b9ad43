/*
 * Binds the searchResults layout under a ConstraintLayout root: two buttons, a progress bar, a
 * RecyclerView of results and a TextView. bind looks up the five children in order and constructs
 * the holder only when none is missing. inflate inflates the layout, optionally attaches it, then
 * binds it.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class SearchResultsBinding implements ViewBinding {
    public final Button firstButton;
    public final TextView emptyView;
    public final ProgressBar progressBar;
    /**
     * resultsList and progressBar are found under the recyclerView and progressBar IDs, the same
     * ID names that CanteenClosedBinding uses. Each bind searches only below the view it was
     * given, so the shared names do not collide.
     */
    public final RecyclerView resultsList;
    public final Button secondButton;

    private final ConstraintLayout root;

    private SearchResultsBinding(
            ConstraintLayout root,
            Button firstButton,
            Button secondButton,
            ProgressBar progressBar,
            RecyclerView resultsList,
            TextView emptyView
    ) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.progressBar = progressBar;
        this.resultsList = resultsList;
        this.emptyView = emptyView;
    }

    /**
     * Lookup order differs from the order in which the fields are declared. The buttons come
     * first, so a layout lacking both firstButton and emptyView reports firstButton.
     */
    public static SearchResultsBinding bind(View view) {
        int id = R.id.firstButton;
        Button firstButton = ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = R.id.secondButton;
            Button secondButton = ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    id = R.id.recyclerView;
                    RecyclerView resultsList = ViewBindings.findChildViewById(view, id);
                    if (resultsList != null) {
                        id = R.id.emptyView;
                        TextView emptyView = ViewBindings.findChildViewById(view, id);
                        if (emptyView != null) {
                            // Reached only after all five lookups return non-null views. The cast
                            // to ConstraintLayout can still fail if the layout root is of another
                            // type.
                            return new SearchResultsBinding(
                                    (ConstraintLayout) view,
                                    firstButton,
                                    secondButton,
                                    progressBar,
                                    resultsList,
                                    emptyView);
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SearchResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the view is returned unattached and the caller is responsible
        // for adding getRoot to a container.
        View view = inflater.inflate(R.layout.searchResults, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
