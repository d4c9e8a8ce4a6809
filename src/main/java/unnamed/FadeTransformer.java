/*
 * Page transition that turns a page's position into a value between minAlpha and 1 and passes it
 * to v8.T; pages being hidden receive 0.
 */
package unnamed;

import android.view.View;

public class FadeTransformer extends Transition {

    public float minAlpha = 0.4f;

    @Override
    public void hidePage(View view, float position) {
        v8.T(view, 0);
    }

    @Override
    public void fadeInFromLeft(View view, float position) {
        // Worked example with minAlpha 0.4: position -0.5 gives alpha 0.5, so the value passed is
        // 0.5 * 0.6 + 0.4 = 0.7.
        float alpha = position + 1;
        v8.T(view, (alpha * (1.0f - minAlpha)) + minAlpha);
    }

    @Override
    public void fadeOutToRight(View view, float position) {
        float alpha = 1 - position;
        v8.T(view, (alpha * (1.0f - minAlpha)) + minAlpha);
    }
}
