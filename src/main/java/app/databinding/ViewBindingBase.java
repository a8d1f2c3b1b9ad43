/*
 * Declares an empty abstract base that implements ViewBinding and adds no members.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;

public abstract class ViewBindingBase implements ViewBinding {
}
