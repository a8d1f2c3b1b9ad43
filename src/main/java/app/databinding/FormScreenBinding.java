/*
 * Holds direct references to the thirty child views of the form screen layout plus its FrameLayout
 * root, so callers can use them without repeated id lookups. inflate builds the layout from
 * R.layout.formScreen, optionally adds it to a parent, and hands the new root to bind. bind looks
 * up each id under that root in a fixed order and passes them all to the private constructor only
 * when every one is found; otherwise it throws, naming the first missing id. An instance therefore
 * never holds a null view, and getRoot returns the same FrameLayout that bind received.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;

import com.renravia.labellevie.ui.components.BirthdateInput;
import com.renravia.labellevie.ui.components.NeutralSwitch;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Instances exist only through bind or inflate, since the constructor is private; all fields are
 * final, so a binding keeps referring to the views of the one tree it was built from.
 */
public final class FormScreenBinding implements ViewBinding {
   /**
    * Barrier from ConstraintLayout; it takes its position from the views it references, so views
    * constrained to it move when those views change size.
    */
   public final androidx.constraintlayout.widget.Barrier firstBarrier;

   /**
    * Group from ConstraintLayout; changing its visibility changes that of every view it
    * references, so callers can toggle them as one.
    */
   public final androidx.constraintlayout.widget.Group firstGroup;

   public final TextView firstTitle;

   /**
    * bind casts the found view to this class, so the layout must declare exactly this type or a
    * subclass under this id, or the cast throws ClassCastException.
    */
   public final BirthdateInput birthdateInput;

   public final TextView bottomText;

   public final TextView captionText;

   public final ScrollView contentScroll;

   public final View dividerView;

   public final TextView detailText;

   public final TextView errorText;

   public final TextView footnoteText;

   public final TextView headerText;

   public final TextView hintText;

   public final TextView infoText;

   public final TextView leftLabel;

   public final EditText nameInput;

   public final NeutralSwitch neutralSwitch;

   public final Button primaryButton;

   public final ProgressBar progressBar;

   public final TextView rightLabel;

   public final Button secondaryButton;

   public final EditText secondInput;

   public final androidx.constraintlayout.widget.Group secondGroup;

   public final androidx.constraintlayout.widget.Barrier secondBarrier;

   public final TextView secondTitle;

   public final TextView subtitleText;

   public final androidx.constraintlayout.widget.Group thirdGroup;

   public final EditText thirdInput;

   public final TextView summaryText;

   /**
    * Private, unlike the child views; it is reachable only through getRoot and is the view passed
    * into bind, cast to FrameLayout.
    */
   private final FrameLayout rootFrame;

   public final TextView valueLabel;

   /**
    * Only stores the references; bind has already null-checked every argument, so no check is
    * repeated here. The parameter order differs from the field declaration order, so callers must
    * match arguments by position against this list, not against the fields.
    */
   private FormScreenBinding(FrameLayout rootFrame, androidx.constraintlayout.widget.Barrier firstBarrier,
       androidx.constraintlayout.widget.Barrier secondBarrier, TextView headerText,
       BirthdateInput birthdateInput, TextView hintText, TextView errorText, TextView captionText,
       EditText nameInput, TextView valueLabel, TextView subtitleText,
       androidx.constraintlayout.widget.Group firstGroup, androidx.constraintlayout.widget.Group secondGroup,
       androidx.constraintlayout.widget.Group thirdGroup, TextView detailText, TextView summaryText,
       TextView footnoteText, NeutralSwitch neutralSwitch, EditText secondInput, TextView firstTitle,
       TextView secondTitle, ProgressBar progressBar, ScrollView contentScroll,
       View dividerView, TextView infoText, EditText thirdInput, TextView leftLabel,
       TextView rightLabel, Button primaryButton, Button secondaryButton, TextView bottomText) {
     this.rootFrame = rootFrame;
     this.firstBarrier = firstBarrier;
     this.secondBarrier = secondBarrier;
     this.headerText = headerText;
     this.birthdateInput = birthdateInput;
     this.hintText = hintText;
     this.errorText = errorText;
     this.captionText = captionText;
     this.nameInput = nameInput;
     this.valueLabel = valueLabel;
     this.subtitleText = subtitleText;
     this.firstGroup = firstGroup;
     this.secondGroup = secondGroup;
     this.thirdGroup = thirdGroup;
     this.detailText = detailText;
     this.summaryText = summaryText;
     this.footnoteText = footnoteText;
     this.neutralSwitch = neutralSwitch;
     this.secondInput = secondInput;
     this.firstTitle = firstTitle;
     this.secondTitle = secondTitle;
     this.progressBar = progressBar;
     this.contentScroll = contentScroll;
     this.dividerView = dividerView;
     this.infoText = infoText;
     this.thirdInput = thirdInput;
     this.leftLabel = leftLabel;
     this.rightLabel = rightLabel;
     this.primaryButton = primaryButton;
     this.secondaryButton = secondaryButton;
     this.bottomText = bottomText;
   }

   /**
    * Resolves each required id against root one after another, each lookup nested inside the
    * success of the previous one, so the search stops at the first absent view and later ids are
    * never looked up. On success it returns a binding over root; root must itself be a
    * FrameLayout, or the cast in the final call throws ClassCastException.
    */
   public static FormScreenBinding bind(View root) {
     // id of the view being looked up, reported when it is missing
     int id = R.id.firstBarrier;
     // findChildViewById yields null when the id is not found under root; the cast only fails if a
     // view with this id exists but is not a Barrier.
     Barrier firstBarrier = (Barrier) ViewBindings.findChildViewById(root, id);
     if(firstBarrier != null) {
       id = R.id.secondBarrier;
       Barrier secondBarrier = (Barrier) ViewBindings.findChildViewById(root, id);
       if(secondBarrier != null) {
         id = R.id.headerText;
         TextView headerText = (TextView) ViewBindings.findChildViewById(root, id);
         if(headerText != null) {
           id = R.id.birthdateInput;
           // The cast ties the layout to this exact class; a plain view with this id throws
           // ClassCastException rather than reaching the null check.
           BirthdateInput birthdateInput = (BirthdateInput) ViewBindings.findChildViewById(root, id);
           if(birthdateInput != null) {
             id = R.id.hintText;
             TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
             if(hintText != null) {
               id = R.id.errorText;
               TextView errorText = (TextView) ViewBindings.findChildViewById(root, id);
               if(errorText != null) {
                 id = R.id.captionText;
                 TextView captionText = (TextView) ViewBindings.findChildViewById(root, id);
                 if(captionText != null) {
                   id = R.id.nameInput;
                   EditText nameInput = (EditText) ViewBindings.findChildViewById(root, id);
                   if(nameInput != null) {
                     id = R.id.valueLabel;
                     TextView valueLabel = (TextView) ViewBindings.findChildViewById(root, id);
                     if(valueLabel != null) {
                       id = R.id.subtitleText;
                       TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                       if(subtitleText != null) {
                         id = R.id.firstGroup;
                         // Groups and barriers are looked up like ordinary views, so a layout
                         // lacking any of the three groups or two barriers fails the whole bind.
                         Group firstGroup = (Group) ViewBindings.findChildViewById(root, id);
                         if(firstGroup != null) {
                           id = R.id.secondGroup;
                           Group secondGroup = (Group) ViewBindings.findChildViewById(root, id);
                           if(secondGroup != null) {
                             id = R.id.thirdGroup;
                             Group thirdGroup = (Group) ViewBindings.findChildViewById(root, id);
                             if(thirdGroup != null) {
                               id = R.id.detailText;
                               TextView detailText = (TextView) ViewBindings.findChildViewById(root, id);
                               if(detailText != null) {
                                 id = R.id.summaryText;
                                 TextView summaryText = (TextView) ViewBindings.findChildViewById(root, id);
                                 if(summaryText != null) {
                                   id = R.id.footnoteText;
                                   TextView footnoteText = (TextView) ViewBindings.findChildViewById(root, id);
                                   if(footnoteText != null) {
                                     id = R.id.neutralSwitch;
                                     NeutralSwitch neutralSwitch = (NeutralSwitch) ViewBindings.findChildViewById(root, id);
                                     if(neutralSwitch != null) {
                                       id = R.id.secondInput;
                                       EditText secondInput = (EditText) ViewBindings.findChildViewById(root, id);
                                       if(secondInput != null) {
                                         id = R.id.firstTitle;
                                         TextView firstTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                         if(firstTitle != null) {
                                           id = R.id.secondTitle;
                                           TextView secondTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                           if(secondTitle != null) {
                                             id = R.id.progressBar;
                                             ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
                                             if(progressBar != null) {
                                               id = R.id.contentScroll;
                                               ScrollView contentScroll = (ScrollView) ViewBindings.findChildViewById(root, id);
                                               if(contentScroll != null) {
                                                 id = R.id.dividerView;
                                                 // No cast: this entry is kept as a plain View, so
                                                 // any view type with this id satisfies the lookup.
                                                 View dividerView = ViewBindings.findChildViewById(root, id);
                                                 if(dividerView != null) {
                                                   id = R.id.infoText;
                                                   TextView infoText = (TextView) ViewBindings.findChildViewById(root, id);
                                                   if(infoText != null) {
                                                     id = R.id.thirdInput;
                                                     EditText thirdInput = (EditText) ViewBindings.findChildViewById(root, id);
                                                     if(thirdInput != null) {
                                                       id = R.id.leftLabel;
                                                       TextView leftLabel = (TextView) ViewBindings.findChildViewById(root, id);
                                                       if(leftLabel != null) {
                                                         id = R.id.rightLabel;
                                                         TextView rightLabel = (TextView) ViewBindings.findChildViewById(root, id);
                                                         if(rightLabel != null) {
                                                           id = R.id.primaryButton;
                                                           Button primaryButton = (Button) ViewBindings.findChildViewById(root, id);
                                                           if(primaryButton != null) {
                                                             id = R.id.secondaryButton;
                                                             Button secondaryButton = (Button) ViewBindings.findChildViewById(root, id);
                                                             if(secondaryButton != null) {
                                                               id = R.id.bottomText;
                                                               TextView bottomText = (TextView) ViewBindings.findChildViewById(root, id);
                                                               if(bottomText != null) {
                                                                 // Reached only when all thirty lookups returned
                                                                 // non-null; arguments follow the constructor's
                                                                 // parameter order, which is the same order in which
                                                                 // they were looked up.
                                                                 return new FormScreenBinding((FrameLayout)root, firstBarrier, secondBarrier, headerText, birthdateInput, hintText, errorText, captionText, nameInput, valueLabel, subtitleText, firstGroup, secondGroup, thirdGroup, detailText, summaryText, footnoteText, neutralSwitch, secondInput, firstTitle, secondTitle, progressBar, contentScroll, dividerView, infoText, thirdInput, leftLabel, rightLabel, primaryButton, secondaryButton, bottomText);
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
         }
       }
     }
     // Every failed check falls through to here with id still holding the last id assigned, which
     // is the one that came back null. For example, if both headerText and hintText are absent,
     // the chain stops at headerText, id stays R.id.headerText, and the message ends with that
     // id's full resource name.
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   /**
    * Creates a fresh view tree on every call and binds it, so each returned binding refers to its
    * own new views. Passing attachToParent as true requires a non-null parent, since
    * parent.addView is then called on it.
    */
   public static FormScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Inflating with attachToRoot false makes inflate return the layout's own root instead of
     // parent, which is what bind needs; parent, when given, still supplies the layout params for
     // that root.
     View root = inflater.inflate(R.layout.formScreen, parent, false);
     if(attachToParent) {
       // Attaching by hand after inflation has the same effect as attaching during inflation,
       // while root keeps pointing at the new view.
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root type
    * without casting.
    */
   @Override
   public FrameLayout getRoot() {
     return rootFrame;
   }
}
