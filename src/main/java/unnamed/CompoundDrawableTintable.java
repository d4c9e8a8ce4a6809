/*
 * Lets a view accept a tint color list and a blending mode for its compound drawables.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundDrawableTintable {
   void setSupportCompoundDrawablesTintList(ColorStateList tint);

   void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode);
}
