/*
 * Adjusts the bottom margin of the host activity's tab layout when the window's bottom inset
 * changes. Insets larger than threshold are ignored. The first call within the threshold only
 * records whether that inset was non-zero; later calls apply a margin. The holder must be a
 * MainAppActivity.InsetsHolder, since it is cast to reach the host.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.MainAppActivity;

/**
 * 底部Insets的监听器
 */
public class InsetsListener implements View.OnApplyWindowInsetsListener
{
    public final int threshold;

    public final ActivityHolder activityHolder;

    public InsetsListener(AppBaseActivity activity, int threshold, ActivityHolder holder)
    {
        this.threshold = threshold;
        this.activityHolder = holder;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets)
    {
        // A null insets object is treated as a zero bottom inset.
        int height = insets != null ? insets.getSystemWindowInsetBottom() : 0;
        if(height <= threshold)
        {
            MainAppActivity.InsetsHolder holder = (MainAppActivity.InsetsHolder) activityHolder;
            MainAppActivity host = holder.host;
            // The first call only records state: firstInsetNonZero is true when that first inset
            // was non-zero. Later calls set the margin.
            if(!host.firstInsetSeen)
            {
                host.firstInsetSeen = true;
                host.firstInsetNonZero = height != 0;
            }
            else
            {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams)
                            host.mTabLayout.getLayoutParams();
                // A vanished inset always clears the margin.
                if(height == 0)
                    params.bottomMargin = 0;
                else
                {
                    int heightDp = DisplayUtils.pxToDp(holder.host, height);
                    // A non-zero inset sets a margin only if the first recorded inset was zero.
                    // The margin is twice the dp value, so if pxToDp returns 24 the margin becomes
                    // 48. Otherwise the existing margin is reapplied unchanged.
                    if(!holder.host.firstInsetNonZero)
                        params.bottomMargin = heightDp*2;
                }
                holder.host.mTabLayout.setLayoutParams(params);
            }
        }
        return insets;
    }
}
