/*
 * Binds the listSection layout, whose LinearLayout root holds a nested content layout, a
 * RecyclerView and a title. bind checks the three children in order and builds the holder only
 * when all are found. inflate is the usual entry point and ends in bind.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ListSectionBinding implements ViewBinding {
    public final LinearLayout contentLayout;
    public final RecyclerView itemsList;
    public final TextView titleView;

    private final LinearLayout root;

    /**
     * root and contentLayout are both LinearLayouts but are distinct views. root is the inflated
     * top element, while contentLayout is a child found under sectionContentLayout.
     */
    private ListSectionBinding(LinearLayout root, LinearLayout contentLayout, RecyclerView itemsList, TextView titleView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.itemsList = itemsList;
        this.titleView = titleView;
    }

    public static ListSectionBinding bind(View view) {
        int id = R.id.sectionContentLayout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = R.id.sectionItemsList;
            RecyclerView itemsList = ViewBindings.findChildViewById(view, id);
            if (itemsList != null) {
                id = R.id.sectionTitleView;
                TextView titleView = ViewBindings.findChildViewById(view, id);
                if (titleView != null) {
                    // The passed view is cast to LinearLayout, so bind accepts only a view whose
                    // own type is LinearLayout.
                    return new ListSectionBinding((LinearLayout) view, contentLayout, itemsList, titleView);
                }
            }
        }

        // id still names the first lookup that failed. For example, if both the list and the title
        // are missing, the message names sectionItemsList, because the title is never looked up.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ListSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.listSection, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
