/*
 * Binds the toggleForm layout: three CheckBoxes and an EditText note field inside a LinearLayout
 * root. bind finds them in the order first check box, note field, second check box, third check
 * box, and throws on the first one that is missing. inflate inflates the layout, optionally
 * attaches it to parent and returns bind's result.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * getRoot narrows the View return type of the ViewBinding interface to LinearLayout, so callers
 * get the concrete type without casting.
 */
public final class ToggleFormBinding implements ViewBinding {
    public final CheckBox firstCheckBox;
    public final EditText noteField;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;

    private final LinearLayout root;

    private ToggleFormBinding(
            LinearLayout root,
            CheckBox firstCheckBox,
            EditText noteField,
            CheckBox secondCheckBox,
            CheckBox thirdCheckBox
    ) {
        this.root = root;
        this.firstCheckBox = firstCheckBox;
        this.noteField = noteField;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
    }

    public static ToggleFormBinding bind(View view) {
        int id = R.id.firstCheckBox;
        CheckBox firstCheckBox = ViewBindings.findChildViewById(view, id);
        if (firstCheckBox != null) {
            // The note field sits between the first and second check boxes in lookup order, and
            // the constructor takes its parameters in the same order.
            id = R.id.noteField;
            EditText noteField = ViewBindings.findChildViewById(view, id);
            if (noteField != null) {
                id = R.id.secondCheckBox;
                CheckBox secondCheckBox = ViewBindings.findChildViewById(view, id);
                if (secondCheckBox != null) {
                    id = R.id.thirdCheckBox;
                    CheckBox thirdCheckBox = ViewBindings.findChildViewById(view, id);
                    if (thirdCheckBox != null) {
                        return new ToggleFormBinding(
                                (LinearLayout) view,
                                firstCheckBox,
                                noteField,
                                secondCheckBox,
                                thirdCheckBox);
                    }
                }
            }
        }

        // id holds the last ID tried. For example, it is R.id.noteField when firstCheckBox was
        // found but the note field was not.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ToggleFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent may be null, and the view is returned unattached for
        // the caller to add.
        View view = inflater.inflate(R.layout.toggleForm, parent, false);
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
