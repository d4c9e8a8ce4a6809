/*
 * Captures an image activity, a path string and an int mode at construction, then hands all three
 * to the activity's static e method when run.
 */
package unnamed;

import com.tencent.connect.avatar.ImageActivity;

public class AvatarEditRunnable implements Runnable
{

    /**
     * <p>Activity 对象</p>
     */
    public final ImageActivity mActivity;


    public final String mPath;


    public final int mMode;


    public AvatarEditRunnable(ImageActivity activity, String s, int i)
    {
        mActivity = activity;
        mPath = s;
        mMode = i;
    }

    @Override
    public void run()
    {
        ImageActivity.e(mActivity, mPath, mMode);
    }
}
