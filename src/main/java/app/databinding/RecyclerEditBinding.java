/*
 * Binds the messages_rvrecyclerview_edittext_constraintlayout layout. It has a ConstraintLayout
 * root with a header view, a LinearLayout, an image, a RecyclerView, an EditText, three text views
 * and a divider. inflate requires a non-null parent and hands the inflated root to bind, which can
 * also be used on a root inflated elsewhere. bind resolves nine ids in field order and constructs
 * the binding only when every one is found, so no field is null afterwards; otherwise it throws
 * naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

public final class RecyclerEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * header and divider are held as plain View, so any view class under those ids is accepted.
   */
  @NonNull
  public final View header;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText editText;

  /**
   * firstText, secondText and thirdText come from primary_text, secondary_text and tertiary_text
   * respectively.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View divider;

  private RecyclerEditBinding(@NonNull ConstraintLayout rootView, @NonNull View header,
      @NonNull LinearLayout contentLayout, @NonNull ImageView avatar,
      @NonNull RecyclerView recyclerView, @NonNull EditText editText,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.header = header;
    this.contentLayout = contentLayout;
    this.avatar = avatar;
    this.recyclerView = recyclerView;
    this.editText = editText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params built for parent while
    // keeping it detached until the next step.
    View root = inflater.inflate(R.layout.messages_rvrecyclerview_edittext_constraintlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerEditBinding bind(@NonNull View rootView) {
    int id;
    // The chain stops at the first null lookup. For example, with avatar present but recyclerView
    // missing, id becomes R.id.recyclerView, and edittext and the later ids are never searched.
    missingId: {
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }
      ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        id = R.id.avatar;
        break missingId;
      }
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }
      EditText editText = ViewBindings.findChildViewById(rootView, R.id.edittext);
      if (editText == null) {
        id = R.id.edittext;
        break missingId;
      }
      TextView firstText = ViewBindings.findChildViewById(rootView, R.id.primary_text);
      if (firstText == null) {
        id = R.id.primary_text;
        break missingId;
      }
      TextView secondText = ViewBindings.findChildViewById(rootView, R.id.secondary_text);
      if (secondText == null) {
        id = R.id.secondary_text;
        break missingId;
      }
      TextView thirdText = ViewBindings.findChildViewById(rootView, R.id.tertiary_text);
      if (thirdText == null) {
        id = R.id.tertiary_text;
        break missingId;
      }
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }
      // The ConstraintLayout cast assumes that root class; a different root throws
      // ClassCastException here.
      return new RecyclerEditBinding((ConstraintLayout) rootView, header, contentLayout, avatar,
          recyclerView, editText, firstText, secondText, thirdText, divider);
    }
    // Reached only through a break, so id always holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
