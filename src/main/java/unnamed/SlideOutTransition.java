/*
 * Transition whose only effect is shifting the view left by width times offset in slideOut;
 * setStart and setEnd do nothing.
 */
package unnamed;

import android.view.View;

public class SlideOutTransition extends BaseTransition
{

	@Override
	public void slideOut(View view, float offset)
	{
		// Example: offset 0.5 on a 200 px wide view sets translationX to -100.
		ViewPositionUtils.setTranslationX(view, -view.getWidth() * offset);
	}
	
	@Override
	public void setStart(View view, float offset)
	{
		// 什么也不做
	}

	@Override
	public void setEnd(View view, float offset)
	{
	}
}
