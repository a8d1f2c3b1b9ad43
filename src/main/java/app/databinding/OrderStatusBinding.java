/*
 * Binds the orderStatus layout, the largest here: a ConstraintLayout root with fourteen required
 * children. Most are TextViews; the rest are a constraint Group, a ProgressBar, an EditText
 * comment field and an action button. bind resolves the children in a fixed order, each lookup
 * nested in the success of the one before, and builds the holder only after all fourteen are
 * found. inflate produces the tree, attaches it when asked and returns bind's result, so either
 * entry point gives a complete binding or an exception.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * Fields are declared in name order, while the constructor and bind use lookup order. The
 * constructor still assigns each parameter to the field of the same name.
 */
public final class OrderStatusBinding implements ViewBinding {
    public final Button actionButton;
    public final EditText commentField;
    /**
     * A ConstraintLayout Group is a helper that refers to other views by ID. It is found like any
     * other child and stored here.
     */
    public final Group detailsGroup;
    public final TextView dateView;
    public final TextView footerView;
    public final TextView hintView;
    public final TextView noteView;
    public final TextView priceView;
    public final ProgressBar progressBar;
    public final TextView quantityView;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView totalView;

    private final ConstraintLayout root;

    /**
     * Parameters follow bind's lookup order, from titleView through actionButton, and the call in
     * bind passes them by position in that order.
     */
    private OrderStatusBinding(
            ConstraintLayout root,
            TextView titleView,
            TextView subtitleView,
            TextView priceView,
            TextView dateView,
            TextView statusView,
            TextView quantityView,
            TextView totalView,
            TextView noteView,
            Group detailsGroup,
            TextView footerView,
            ProgressBar progressBar,
            EditText commentField,
            TextView hintView,
            Button actionButton
    ) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.dateView = dateView;
        this.statusView = statusView;
        this.quantityView = quantityView;
        this.totalView = totalView;
        this.noteView = noteView;
        this.detailsGroup = detailsGroup;
        this.footerView = footerView;
        this.progressBar = progressBar;
        this.commentField = commentField;
        this.hintView = hintView;
        this.actionButton = actionButton;
    }

    /**
     * The chain of checks is fourteen levels deep, and each level reassigns id before its lookup.
     * For example, if titleView through detailsGroup are found but footerView is missing, nine
     * checks pass, the tenth returns null, the last four lookups are skipped, and the exception
     * names footerView.
     */
    public static OrderStatusBinding bind(View view) {
        int id = R.id.titleView;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = R.id.subtitleView;
            TextView subtitleView = ViewBindings.findChildViewById(view, id);
            if (subtitleView != null) {
                id = R.id.priceView;
                TextView priceView = ViewBindings.findChildViewById(view, id);
                if (priceView != null) {
                    id = R.id.dateView;
                    TextView dateView = ViewBindings.findChildViewById(view, id);
                    if (dateView != null) {
                        id = R.id.statusView;
                        TextView statusView = ViewBindings.findChildViewById(view, id);
                        if (statusView != null) {
                            id = R.id.quantityView;
                            TextView quantityView = ViewBindings.findChildViewById(view, id);
                            if (quantityView != null) {
                                id = R.id.totalView;
                                TextView totalView = ViewBindings.findChildViewById(view, id);
                                if (totalView != null) {
                                    id = R.id.noteView;
                                    TextView noteView = ViewBindings.findChildViewById(view, id);
                                    if (noteView != null) {
                                        id = R.id.detailsGroup;
                                        Group detailsGroup = ViewBindings.findChildViewById(view, id);
                                        if (detailsGroup != null) {
                                            id = R.id.footerView;
                                            TextView footerView = ViewBindings.findChildViewById(view, id);
                                            if (footerView != null) {
                                                // The ProgressBar and the hint TextView are found
                                                // under statusProgressBar and commentHintView, which
                                                // differ from their field names progressBar and
                                                // hintView.
                                                id = R.id.statusProgressBar;
                                                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                                if (progressBar != null) {
                                                    id = R.id.commentField;
                                                    EditText commentField = ViewBindings.findChildViewById(view, id);
                                                    if (commentField != null) {
                                                        id = R.id.commentHintView;
                                                        TextView hintView = ViewBindings.findChildViewById(view, id);
                                                        if (hintView != null) {
                                                            id = R.id.actionButton;
                                                            Button actionButton = ViewBindings.findChildViewById(view, id);
                                                            if (actionButton != null) {
                                                                // The cast requires the layout root itself to be a
                                                                // ConstraintLayout.
                                                                return new OrderStatusBinding(
                                                                        (ConstraintLayout) view,
                                                                        titleView,
                                                                        subtitleView,
                                                                        priceView,
                                                                        dateView,
                                                                        statusView,
                                                                        quantityView,
                                                                        totalView,
                                                                        noteView,
                                                                        detailsGroup,
                                                                        footerView,
                                                                        progressBar,
                                                                        commentField,
                                                                        hintView,
                                                                        actionButton);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after any null lookup. Only the first missing view is reported, so a layout that
        // lacks several of the fourteen IDs shows them one at a time as each is restored.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static OrderStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from parent
        // without adding the view. addView below attaches the view only when requested.
        View view = inflater.inflate(R.layout.orderStatus, parent, false);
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
