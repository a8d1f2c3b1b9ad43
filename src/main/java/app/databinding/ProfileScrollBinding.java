/*
 * Binds the profileScroll layout, whose ScrollView root contains a back button, an included
 * header, a content layout, three link buttons, a spacer and a save button. The include is passed
 * through FormBinding.bind, so this holder nests another binding instead of storing a plain view.
 * bind resolves the children in order and fails on the first absent ID. inflate produces the tree
 * and calls bind.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.LinkButton;


public final class ProfileScrollBinding implements ViewBinding {
    public final Button backButton;
    public final LinearLayout contentLayout;
    public final LinkButton firstLinkButton;
    /**
     * Unlike the other fields, this one holds a binding object, not a view. Views inside the
     * included header are reached through it and are not looked up in this class.
     */
    public final FormBinding headerInclude;
    public final LinkButton secondLinkButton;
    public final Button saveButton;
    public final ScrollView scrollView;
    public final Space spacer;
    public final LinkButton thirdLinkButton;

    /**
     * root and scrollView end up as the same ScrollView instance, because bind passes the one cast
     * view for both parameters.
     */
    private final ScrollView root;

    private ProfileScrollBinding(
            ScrollView root,
            Button backButton,
            FormBinding headerInclude,
            LinearLayout contentLayout,
            LinkButton firstLinkButton,
            LinkButton secondLinkButton,
            LinkButton thirdLinkButton,
            ScrollView scrollView,
            Space spacer,
            Button saveButton
    ) {
        this.root = root;
        this.backButton = backButton;
        this.headerInclude = headerInclude;
        this.contentLayout = contentLayout;
        this.firstLinkButton = firstLinkButton;
        this.secondLinkButton = secondLinkButton;
        this.thirdLinkButton = thirdLinkButton;
        this.scrollView = scrollView;
        this.spacer = spacer;
        this.saveButton = saveButton;
    }

    public static ProfileScrollBinding bind(View view) {
        int id = R.id.backButton;
        Button backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.headerInclude;
            // The include is first found as a plain View and then wrapped. FormBinding.bind runs
            // before the remaining lookups, so any exception it throws propagates before
            // profileContentLayout and the later IDs are checked.
            View headerInclude = ViewBindings.findChildViewById(view, id);
            if (headerInclude != null) {
                FormBinding headerBinding = FormBinding.bind(headerInclude);
                id = R.id.profileContentLayout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
                if (contentLayout != null) {
                    id = R.id.firstProfileLinkButton;
                    LinkButton firstLinkButton = ViewBindings.findChildViewById(view, id);
                    if (firstLinkButton != null) {
                        id = R.id.secondProfileLinkButton;
                        LinkButton secondLinkButton = ViewBindings.findChildViewById(view, id);
                        if (secondLinkButton != null) {
                            id = R.id.thirdProfileLinkButton;
                            LinkButton thirdLinkButton = ViewBindings.findChildViewById(view, id);
                            if (thirdLinkButton != null) {
                                // The root is cast once, after the three link buttons are found,
                                // and that single reference fills both the root and the scrollView
                                // field. A root that is not a ScrollView fails here, before the
                                // spacer lookup.
                                ScrollView scrollView = (ScrollView) view;
                                id = R.id.spacer;
                                Space spacer = ViewBindings.findChildViewById(view, id);
                                if (spacer != null) {
                                    // This is the last of eight lookups. If the spacer is found
                                    // but profileSaveButton is not, id holds
                                    // R.id.profileSaveButton and the message names it.
                                    id = R.id.profileSaveButton;
                                    Button saveButton = ViewBindings.findChildViewById(view, id);
                                    if (saveButton != null) {
                                        return new ProfileScrollBinding(
                                                scrollView,
                                                backButton,
                                                headerBinding,
                                                contentLayout,
                                                firstLinkButton,
                                                secondLinkButton,
                                                thirdLinkButton,
                                                scrollView,
                                                spacer,
                                                saveButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ProfileScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, using parent only for layout params. addView, which
        // needs a non-null parent, runs before the bind checks.
        View view = inflater.inflate(R.layout.profileScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}
