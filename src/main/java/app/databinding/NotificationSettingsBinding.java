/*
 * Holds typed references to a save button and four Switch toggles inside the notificationSettings
 * layout, whose root is a LinearLayout. inflate produces the view tree, and bind resolves the five
 * children one after another. If any child is absent, bind throws an exception that names the
 * first missing ID.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * The four switches are kept in separate fields in lookup order. The binding holds only view
 * references, not the state of any switch.
 */
public final class NotificationSettingsBinding implements ViewBinding {
    public final Button saveButton;
    public final Switch firstSwitch;
    public final Switch secondSwitch;
    public final Switch thirdSwitch;
    public final Switch fourthSwitch;

    private final LinearLayout root;

    private NotificationSettingsBinding(
            LinearLayout root,
            Button saveButton,
            Switch firstSwitch,
            Switch secondSwitch,
            Switch thirdSwitch,
            Switch fourthSwitch
    ) {
        this.root = root;
        this.saveButton = saveButton;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
    }

    public static NotificationSettingsBinding bind(View view) {
        // The save button uses the ID notificationSaveButton, while the switches use firstSwitch
        // through fourthSwitch.
        int id = R.id.notificationSaveButton;
        Button saveButton = ViewBindings.findChildViewById(view, id);
        if (saveButton != null) {
            id = R.id.firstSwitch;
            Switch firstSwitch = ViewBindings.findChildViewById(view, id);
            if (firstSwitch != null) {
                id = R.id.secondSwitch;
                Switch secondSwitch = ViewBindings.findChildViewById(view, id);
                if (secondSwitch != null) {
                    id = R.id.thirdSwitch;
                    Switch thirdSwitch = ViewBindings.findChildViewById(view, id);
                    if (thirdSwitch != null) {
                        id = R.id.fourthSwitch;
                        Switch fourthSwitch = ViewBindings.findChildViewById(view, id);
                        // Control reaches the constructor only when all five lookups succeed. If
                        // thirdSwitch is missing, for example, fourthSwitch is skipped and id
                        // still equals R.id.thirdSwitch.
                        if (fourthSwitch != null) {
                            return new NotificationSettingsBinding(
                                    (LinearLayout) view,
                                    saveButton,
                                    firstSwitch,
                                    secondSwitch,
                                    thirdSwitch,
                                    fourthSwitch);
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static NotificationSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false flag stops the inflater from attaching the view. Attachment happens only
        // through addView below, which needs a non-null parent.
        View view = inflater.inflate(R.layout.notificationSettings, parent, false);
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
