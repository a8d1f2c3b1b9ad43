/*
 * Gives typed access to the four children of the canteenClosed layout and to its ConstraintLayout
 * root. inflate builds the view tree from the layout and passes it to bind. bind looks up each
 * child by ID and stops with an exception at the first one that is absent. Callers then use the
 * public fields and getRoot instead of repeated findViewById calls.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.renravia.labellevie.ui.pages.canteen.CanteenClosedInfoView;

/**
 * The constructor is private, so bind is the only way to create an instance, and every field it
 * sets has already been checked for null.
 */
public final class CanteenClosedBinding implements ViewBinding {
    public final CanteenClosedInfoView infoView;
    public final RecyclerView itemsList;
    public final TextView messageView;
    public final ProgressBar progressBar;

    private final ConstraintLayout root;

    private CanteenClosedBinding(
            ConstraintLayout root,
            CanteenClosedInfoView infoView,
            TextView messageView,
            ProgressBar progressBar,
            RecyclerView itemsList
    ) {
        this.root = root;
        this.infoView = infoView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.itemsList = itemsList;
    }

    public static CanteenClosedBinding bind(View view) {
        // id is reassigned before each lookup. If the nesting stops early, it still holds the ID
        // of the view that was not found, and the error message reports that ID.
        int id = R.id.canteenClosedInfoView;
        CanteenClosedInfoView infoView = ViewBindings.findChildViewById(view, id);
        if (infoView != null) {
            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(view, id);
            if (messageView != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    // The list field is called itemsList but is found under the generic
                    // recyclerView ID.
                    id = R.id.recyclerView;
                    RecyclerView itemsList = ViewBindings.findChildViewById(view, id);
                    if (itemsList != null) {
                        // The cast assumes the layout's own root element is a ConstraintLayout. A
                        // different root type fails here with ClassCastException, not with the
                        // missing-view error.
                        return new CanteenClosedBinding(
                                (ConstraintLayout) view,
                                infoView,
                                messageView,
                                progressBar,
                                itemsList);
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the integer ID into its
        // readable package:id/entry name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CanteenClosedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params for the new
        // root, while the attach decision is made explicitly below.
        View view = inflater.inflate(R.layout.canteenClosed, parent, false);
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
