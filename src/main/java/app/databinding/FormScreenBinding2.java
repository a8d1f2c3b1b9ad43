/*
 * Holds typed references to the views of the formScreen2 layout, so callers reach them without
 * repeated ID lookups. inflate builds the view tree from R.layout.formScreen2, adds it to a parent
 * when asked, and hands it to bind. bind looks up twenty-seven child views by ID in a fixed chain,
 * where each lookup runs only if the one before it found its view. It then passes them, with the
 * root cast to ScrollView, into the private constructor. The first ID not found ends binding with
 * a NullPointerException naming it, so a returned binding never holds a null view, and the root is
 * stored twice, as root and as scrollContent.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.LinkButton;
import com.renravia.labellevie.ui.components.NavigationButton;


/**
 * Form screen layout with scrollable content and bottom bar.
 */
public final class FormScreenBinding2 implements ViewBinding {
  /**
   * Same object as scrollContent: bind passes the root view for both, so getRoot() and
   * scrollContent refer to one ScrollView.
   */
  private final ScrollView root;

  public final TextView titleText;

  public final LinearLayout contentLayout;

  /**
   * Bound from R.id.heroImageView. Several field names here differ from their ID names, so
   * match by ID when changing the layout.
   */
  public final ImageView imageView;

  public final NavigationButton prevButton;

  public final NavigationButton nextButton;

  public final ConstraintLayout headerLayout;

  public final TextView subtitleText;

  /**
   * Bound from R.id.formPrimaryButton, not from an ID matching this field name.
   */
  public final Button primaryButton;

  /**
   * Bound from R.id.formSecondaryButton.
   */
  public final Button secondaryButton;

  public final LinkButton linkButton;

  public final TextView footerText;

  public final NavigationButton navItem1;

  public final NavigationButton navItem2;

  public final NavigationButton navItem3;

  public final NavigationButton navItem4;

  public final NavigationButton navItem5;

  public final NavigationButton navItem6;

  public final NavigationButton navItem7;

  /**
   * Not looked up by ID: bind fills it with the root view itself, cast to ScrollView.
   */
  public final ScrollView scrollContent;

  public final NavigationButton navItem8;

  public final Button actionButton;

  public final RelativeLayout bottomBar;

  /**
   * label1 through label6 are bound from R.id.formLabel1 through R.id.formLabel6; the number in
   * each field name matches the number in its ID.
   */
  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  /**
   * Only bind calls this constructor, and it stores each reference as given without checks, so the
   * guarantee that no field is null comes from bind.
   */
  private FormScreenBinding2(
      ScrollView root,
      TextView titleText,
      LinearLayout contentLayout,
      ImageView imageView,
      NavigationButton prevButton,
      NavigationButton nextButton,
      ConstraintLayout headerLayout,
      TextView subtitleText,
      Button primaryButton,
      Button secondaryButton,
      LinkButton linkButton,
      TextView footerText,
      NavigationButton navItem1,
      NavigationButton navItem2,
      NavigationButton navItem3,
      NavigationButton navItem4,
      NavigationButton navItem5,
      NavigationButton navItem6,
      NavigationButton navItem7,
      ScrollView scrollContent,
      NavigationButton navItem8,
      Button actionButton,
      RelativeLayout bottomBar,
      TextView label1,
      TextView label2,
      TextView label3,
      TextView label4,
      TextView label5,
      TextView label6) {
    this.root = root;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.linkButton = linkButton;
    this.footerText = footerText;
    this.navItem1 = navItem1;
    this.navItem2 = navItem2;
    this.navItem3 = navItem3;
    this.navItem4 = navItem4;
    this.navItem5 = navItem5;
    this.navItem6 = navItem6;
    this.navItem7 = navItem7;
    this.scrollContent = scrollContent;
    this.navItem8 = navItem8;
    this.actionButton = actionButton;
    this.bottomBar = bottomBar;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
  }

  /**
   * Returns the same ScrollView that bind received as its argument.
   */
  @Override
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Bind views from XML layout.
   */
  public static FormScreenBinding2 bind(View view) {
    // Each step reassigns id just before searching, so when a search returns null and the nesting
    // falls through, id still names the missing view; with both R.id.navItem3 and R.id.formLabel2
    // absent, the error names navItem3 because it is searched first.
    int id = R.id.titleText;
    // findChildViewById searches the children of view, and the cast assumes a TextView under this
    // ID; a different widget type raises ClassCastException instead of the missing-view error.
    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (titleText != null) {
      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (contentLayout != null) {
        id = R.id.heroImageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
          id = R.id.prevButton;
          NavigationButton prevButton = (NavigationButton) ViewBindings.findChildViewById(view, id);
          if (prevButton != null) {
            id = R.id.nextButton;
            NavigationButton nextButton = (NavigationButton) ViewBindings.findChildViewById(view, id);
            if (nextButton != null) {
              id = R.id.headerLayout;
              ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
              if (headerLayout != null) {
                id = R.id.subtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                  id = R.id.formPrimaryButton;
                  Button primaryButton = (Button) ViewBindings.findChildViewById(view, id);
                  if (primaryButton != null) {
                    id = R.id.formSecondaryButton;
                    Button secondaryButton = (Button) ViewBindings.findChildViewById(view, id);
                    if (secondaryButton != null) {
                      id = R.id.linkButton;
                      LinkButton linkButton = (LinkButton) ViewBindings.findChildViewById(view, id);
                      if (linkButton != null) {
                        id = R.id.footerText;
                        TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (footerText != null) {
                          id = R.id.navItem1;
                          NavigationButton navItem1 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                          if (navItem1 != null) {
                            id = R.id.navItem2;
                            NavigationButton navItem2 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                            if (navItem2 != null) {
                              id = R.id.navItem3;
                              NavigationButton navItem3 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                              if (navItem3 != null) {
                                id = R.id.navItem4;
                                NavigationButton navItem4 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                                if (navItem4 != null) {
                                  id = R.id.navItem5;
                                  NavigationButton navItem5 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                                  if (navItem5 != null) {
                                    id = R.id.navItem6;
                                    NavigationButton navItem6 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                                    if (navItem6 != null) {
                                      id = R.id.navItem7;
                                      NavigationButton navItem7 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                                      if (navItem7 != null) {
                                        // The root is cast rather than searched for, so id is not
                                        // reassigned here; a root that is not a ScrollView throws
                                        // ClassCastException, and only after the first eighteen
                                        // lookups have already succeeded.
                                        ScrollView scrollContent = (ScrollView) view;

                                        id = R.id.navItem8;
                                        NavigationButton navItem8 = (NavigationButton) ViewBindings.findChildViewById(view, id);
                                        if (navItem8 != null) {
                                          id = R.id.actionButton;
                                          Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
                                          if (actionButton != null) {
                                            id = R.id.bottomBar;
                                            RelativeLayout bottomBar = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (bottomBar != null) {
                                              id = R.id.formLabel1;
                                              TextView label1 = (TextView) ViewBindings.findChildViewById(view, id);
                                              if (label1 != null) {
                                                id = R.id.formLabel2;
                                                TextView label2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (label2 != null) {
                                                  id = R.id.formLabel3;
                                                  TextView label3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                  if (label3 != null) {
                                                    id = R.id.formLabel4;
                                                    TextView label4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (label4 != null) {
                                                      id = R.id.formLabel5;
                                                      TextView label5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                      if (label5 != null) {
                                                        id = R.id.formLabel6;
                                                        TextView label6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (label6 != null) {
                                                          // The root goes in twice, as root and again as
                                                          // scrollContent. Arguments must follow the
                                                          // constructor's parameter order exactly, because
                                                          // many neighbours share a type and a swapped pair
                                                          // would still compile.
                                                          return new FormScreenBinding2(
                                                              scrollContent,
                                                              titleText,
                                                              contentLayout,
                                                              imageView,
                                                              prevButton,
                                                              nextButton,
                                                              headerLayout,
                                                              subtitleText,
                                                              primaryButton,
                                                              secondaryButton,
                                                              linkButton,
                                                              footerText,
                                                              navItem1,
                                                              navItem2,
                                                              navItem3,
                                                              navItem4,
                                                              navItem5,
                                                              navItem6,
                                                              navItem7,
                                                              scrollContent,
                                                              navItem8,
                                                              actionButton,
                                                              bottomBar,
                                                              label1,
                                                              label2,
                                                              label3,
                                                              label4,
                                                              label5,
                                                              label6);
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
    // Reached only when a lookup returned null; getResourceName turns the failing id into its full
    // resource name for the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflate layout with ViewBinding API.
   */
  public static FormScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so that parent, when non-null, only supplies layout
    // parameters for the root; the view is then added by hand, and passing attachToParent true
    // with a null parent throws at addView.
    View view = inflater.inflate(R.layout.formScreen2, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after the optional addView, so the returned binding wraps the same view that was
    // attached.
    return bind(view);
  }
}
