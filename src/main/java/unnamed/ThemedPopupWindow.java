/*
 * PopupWindow that applies two AppCompat style attributes at construction. overlapAnchor is
 * applied through PopupWindowCompat only when the style defines it. The popup background is always
 * assigned, loaded from a resource id when one is present. The three overrides only forward to
 * PopupWindow.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.PopupWindowCompat;

public class ThemedPopupWindow extends PopupWindow {
    public ThemedPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttrs, int defStyleRes) {
        super(context, attributeSet, defStyleAttrs, defStyleRes);
        // Values come from the attribute set first, then the defStyleAttrs theme attribute, then
        // defStyleRes. The array is recycled once both attributes are read.
        TypedArray typedArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.PopupWindow, defStyleAttrs, defStyleRes);
        if (typedArray.hasValue(R.styleable.PopupWindow_overlapAnchor)) {
            PopupWindowCompat.setOverlapAnchor(this, typedArray.getBoolean(
                    R.styleable.PopupWindow_overlapAnchor, false));
        }
        Drawable background;
        int id=R.styleable.PopupWindow_android_popupBackground;
        int resourceId;
        // A non-zero resource id is loaded through AppCompatResources. With no id,
        // TypedArray.getDrawable is used, which gives null when the attribute is unset.
        if (typedArray.hasValue(id) && (resourceId = typedArray.getResourceId(id, 0)) != 0) {
            background = AppCompatResources.getDrawable(context, resourceId);
        } else {
            background = typedArray.getDrawable(id);
        }
        // setBackgroundDrawable is called in every case; with the attribute unset, null is passed.
        this.setBackgroundDrawable(background);
        typedArray.recycle();
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        super.update(anchor, xoff, yoff, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
