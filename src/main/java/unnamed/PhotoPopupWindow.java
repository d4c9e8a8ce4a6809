/*
 * Full-screen popup showing one drawable in a zoomable PhotoView; the context must be an Activity,
 * since it is cast to read the display size.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.aldatix.app_base.widget.photoview.PhotoView;

public class PhotoPopupWindow extends PopupWindow {
    public Context context;
    public View contentView;
    public Activity activity;

    public PhotoPopupWindow(Context context) {
        super(context);
        this.context = context;
        // A non-Activity context throws ClassCastException here.
        this.activity = (Activity) this.context;
        this.inflater = LayoutInflater.from(context);
        this.contentView = this.inflater.inflate(R.layout.view_pic_preview, null);
        this.setContentView(this.contentView);
        this.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        this.setHeight(activity.getWindowManager().getDefaultDisplay().getHeight());
        this.setBackgroundDrawable(this.context.getDrawable(ColorRes.transparent));
        this.setFocusable(true);
        this.setFocusable(true);
        // Focusable and outside-touchable, so back or a touch outside dismisses it.
        this.setOutsideTouchable(true);

    }

    public LayoutInflater inflater;

    /**
     * Zoom is limited to 1–2×; the picture opens animated to 1.7×.
     */
    public void showPicture(int resId) {
        PhotoView picture = contentView.findViewById(HumidifierViewIds.pic_pv);
        picture.setMinimumScale(1);
        picture.setMaximumScale(2);
        picture.setScale(1.7f, true);
        picture.setImageResource(resId);
    }
}
