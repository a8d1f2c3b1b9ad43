/*
 * Binds the codeEntry layout, which has one submit button and three text inputs under a
 * ConstraintLayout root. bind resolves the views in this order: button, first input, second input,
 * third input. inflate inflates the layout, optionally attaches it to a parent and then calls
 * bind.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class CodeEntryBinding implements ViewBinding {
    public final Button submitButton;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;

    private final ConstraintLayout root;

    private CodeEntryBinding(
            ConstraintLayout root,
            Button submitButton,
            EditText firstInput,
            EditText secondInput,
            EditText thirdInput
    ) {
        this.root = root;
        this.submitButton = submitButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
    }

    /**
     * Each lookup is nested inside the success of the one before, so the search stops at the first
     * missing view. For example, if secondInput is absent, thirdInput is never looked up and the
     * exception names secondInput.
     */
    public static CodeEntryBinding bind(View view) {
        int id = R.id.submitButton;
        Button submitButton = ViewBindings.findChildViewById(view, id);
        if (submitButton != null) {
            id = R.id.firstInput;
            EditText firstInput = ViewBindings.findChildViewById(view, id);
            if (firstInput != null) {
                id = R.id.secondInput;
                EditText secondInput = ViewBindings.findChildViewById(view, id);
                if (secondInput != null) {
                    id = R.id.thirdInput;
                    EditText thirdInput = ViewBindings.findChildViewById(view, id);
                    if (thirdInput != null) {
                        return new CodeEntryBinding(
                                (ConstraintLayout) view,
                                submitButton,
                                firstInput,
                                secondInput,
                                thirdInput);
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so callers never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CodeEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // below.
        View view = inflater.inflate(R.layout.codeEntry, parent, false);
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
