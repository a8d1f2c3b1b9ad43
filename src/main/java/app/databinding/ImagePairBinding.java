/*
 * Binds the image pair layout: inflate creates it from R.layout.imagePair, optionally attaches it
 * to a parent, and passes the root to bind. bind looks up the left image, the right image and a
 * caption in that order. The binding is built only if all three are found and the root is a
 * LinearLayout; otherwise bind throws.
 */
package app.databinding;

import com.renravia.labellevie.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ImagePairBinding implements ViewBinding {
   public final TextView captionText;

   public final ImageView leftImage;

   public final ImageView rightImage;

   private final LinearLayout rootLayout;

   private ImagePairBinding(LinearLayout rootLayout, ImageView leftImage, ImageView rightImage,
       TextView captionText) {
     this.rootLayout = rootLayout;
     this.leftImage = leftImage;
     this.rightImage = rightImage;
     this.captionText = captionText;
   }

   public static ImagePairBinding bind(View root) {
     // id of the view being looked up, reported when it is missing
     int id = R.id.leftImage;
     ImageView leftImage = (ImageView) ViewBindings.findChildViewById(root, id);
     if(leftImage != null) {
       id = R.id.rightImage;
       ImageView rightImage = (ImageView) ViewBindings.findChildViewById(root, id);
       if(rightImage != null) {
         // The captionText field is tied to the id imageCaptionText, so a failure here names
         // imageCaptionText, not captionText.
         id = R.id.imageCaptionText;
         TextView captionText = (TextView) ViewBindings.findChildViewById(root, id);
         if(captionText != null)return new ImagePairBinding((LinearLayout)root, leftImage, rightImage, captionText);
       }
     }
     // For example, with rightImage absent, id was last set to R.id.rightImage, so the message
     // names that id.
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   public static ImagePairBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.imagePair, parent, false);
     if(attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @Override
   public LinearLayout getRoot() {
     return rootLayout;
   }
}
